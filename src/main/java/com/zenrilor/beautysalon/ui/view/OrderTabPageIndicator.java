package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OrderTabPageIndicator extends BaseTabPageIndicator {

    int maxTabWidth = 0;

    public OrderTabPageIndicator(Context context) {
        this(context, null);
    }

    public OrderTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Keeps the limit in this class only and does not pass it on to the base class.
     */
    @Override
    protected void setMaxTabWidth(int max) {
        this.maxTabWidth = max;
    }

    @Override
    protected View createTabView(final int index, final CharSequence word) {
        OrderTabView tabView = new OrderTabView(this, getContext());
        // The tag carries the tab index as a boxed Integer.
        tabView.setTag(index);
        tabView.setFocusable(true);
        tabView.setText(word);
        return tabView;
    }

}
