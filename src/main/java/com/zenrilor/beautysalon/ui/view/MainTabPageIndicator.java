/*
 * BaseTabPageIndicator that builds focusable TabView children, each tagged with its Integer index
 * and titled with its page title. setMaxTabWidth writes the static TabView.maxWidth, so the limit
 * is shared by every TabView, not just this indicator's tabs.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MainTabPageIndicator extends BaseTabPageIndicator {

    public MainTabPageIndicator(Context context) {
        this(context, null);
    }

    public MainTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setMaxTabWidth(int maxTabWidth) {
        TabView.maxWidth = maxTabWidth;
    }

    @Override
    protected View createTabView(int index, CharSequence title) {
        TabView tabView = new TabView(getContext());
        // The Integer index tag lets click handling map a tab back to its page.
        tabView.setTag(index);
        tabView.setFocusable(true);
        tabView.setText(title);
        return tabView;
    }
}
