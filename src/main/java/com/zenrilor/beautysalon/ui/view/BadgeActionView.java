/*
 * A composite action button: it inflates a layout holding a title TextView, with its icon drawn
 * above the text, and a numeric badge TextView. Styled attributes supply the text, the normal and
 * selected icons, the text size and the normal and selected text colors, with resource defaults as
 * fallbacks. setSelected switches the title between the normal and selected color and icon, and
 * setBadgeCount shows or hides the badge.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.StyleableIds;

public class BadgeActionView extends RelativeLayout {
    
    private TextView titleView;
    private TextView badgeView;

    private String text;
    private Drawable icon;
    private Drawable selectedIcon;
    /**
     * These defaults are read from resources when the object is built and are used only when the
     * matching styled attribute is absent.
     */
    private float textSize = getResources().getDimension(R.dimen.action_item_default_text_size);
    private int textColor = getResources().getColor(R.color.text_secondary);
    private int selectedTextColor = getResources().getColor(R.color.app_main_darker);

    
    public BadgeActionView(Context context) {
        this(context, null);
    }
    
    public BadgeActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BadgeActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // inflate attaches the layout's children to this view, which is why findViewById on this
        // view finds the title and badge right after.
        inflate(getContext(), R.layout.badge_action_view, this);
        
        titleView = (TextView) findViewById(R.id.action_name);
        badgeView = (TextView) findViewById(R.id.badge_icon);
         
        // The badge stays hidden until setBadgeCount receives a positive count.
        badgeView.setVisibility(View.GONE);
        
        this.setGravity(Gravity.CENTER);
        
        // The indices 0 to 5 below are positions in the StyleableIds.BadgeActionView array, so
        // their order must match that array.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.BadgeActionView, defStyle, 0);
        
        text = a.getString(0);
        icon = a.getDrawable(1);
        selectedIcon = a.getDrawable(2);
        // The size is in pixels, and the cast truncates the fallback, for example 13.7 becomes 13;
        // it is applied in COMPLEX_UNIT_PX so it is not scaled a second time.
        textSize = a.getDimensionPixelSize(3, (int) textSize);
        textColor = a.getColor(4, textColor);
        selectedTextColor = a.getColor(5, selectedTextColor);
        a.recycle();
        
        titleView.setText(text);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            titleView.setTextColor(selectedTextColor);
            // With no selected icon, the normal icon stays in place and only the color changes.
            if (selectedIcon != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, selectedIcon, null, null);
            }
        } else {
            titleView.setTextColor(textColor);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }
    
    public void setBadgeCount(int count) {
        // Zero and negative counts both hide the badge; a count of 3 shows the text "3".
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
