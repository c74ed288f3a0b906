/*
 * RelativeLayout with a label and an arrow whose look follows selection: highlighted text and an
 * up arrow when selected, primary text and a down arrow otherwise. setupViews must run once the
 * child views exist, before text or selection is set.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;

public class FilterButton extends RelativeLayout {
    private TextView textView;
    private ImageView arrowView;

    public FilterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Nothing is inflated here, so the ids are found only if the children are already attached;
     * when they are not found, the fields stay null and setText does nothing.
     */
    public void setupViews() {
        textView = (TextView)findViewById(R.id.filter_text);
        arrowView = (ImageView)findViewById(R.id.filter_arrow);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void setIndicatorImage(int resId) {
        if (arrowView != null) {
            arrowView.setImageResource(resId);
        }
    }

    /**
     * super.setSelected is not called, so only the text colour and the arrow change, not this
     * view's own selected state. textView is used without a null check, so setupViews must have
     * run first.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.text_highlight));
            setIndicatorImage(R.drawable.arrow_up);
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_primary));
            setIndicatorImage(R.drawable.arrow_down);
        }
    }

}
