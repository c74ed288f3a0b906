package com.zenrilor.beautysalon.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;

public class TabView extends RelativeLayout {
    /**
     * Static and shared by every TabView. A value of 0 or less means no limit.
     */
    public static int maxWidth;

    private int index;
    private TextView titleText;
    private View indicatorStrip;
    private DisplayMetrics displayMetrics;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @TargetApi(11)
    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.tab_view, this);
        
        displayMetrics = getResources().getDisplayMetrics();

        titleText = (TextView) findViewById(R.id.tab_text);
        indicatorStrip = findViewById(R.id.tab_strip);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
            // Measures a second time at exactly maxWidth when the first pass comes out wider.
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // setTextSize uses sp by default. The top padding shrinks from 12 to 5 dp as the text
        // grows from 18 to 22 sp. Example: 5 dp at density 2 is 10 px.
        if (selected) {
            titleText.setTextSize(22);
            titleText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
            titleText.setPadding(0, (int) (5 * displayMetrics.density), 0, 0);
            // The bottom padding is the same in both states, so only the text and the strip
            // change.
            setPadding(0, 0, 0, (int) (3 * displayMetrics.density));
            indicatorStrip.setVisibility(View.VISIBLE);
        } else {
            titleText.setTextSize(18);
            titleText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));
            titleText.setPadding(0, (int) (12 * displayMetrics.density), 0, 0);
            setPadding(0, 0, 0, (int) (3 * displayMetrics.density));
            // INVISIBLE rather than GONE, so the strip keeps its space and the tab height stays
            // the same.
            indicatorStrip.setVisibility(View.INVISIBLE);
        }
    }
}
