/*
 * Tab label for OrderTabPageIndicator, styled by the vpiTabPageIndicatorStyle attribute. It caps
 * its width at the indicator's maxTabWidth, and its text colour follows selection: white when
 * selected, the app_main colour otherwise.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;

class OrderTabView extends TextView {

    final OrderTabPageIndicator indicator;

    public OrderTabView(OrderTabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            // A maxTabWidth of zero or less turns the cap off; a tab measured wider is measured
            // again with that width forced exactly, keeping the original height spec.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            setTextColor(Color.WHITE);
        } else {
            setTextColor(getResources().getColor(R.color.app_main));
        }
    }
}
