/*
 * Smooth-scrolls the tab strip so that one given tab ends up centred.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;

/**
 * Scrolls the indicator so that the tab sits in the middle of the strip.
 */
class ScrollToTabRunnable implements Runnable {

    final BaseTabPageIndicator indicator;
    final View tabView;

    ScrollToTabRunnable(BaseTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // Example: a tab at left 500 with width 100, in a strip 300 wide, gives 500 - 100 = 400.
        // The tab then sits at 100 to 200 within the strip.
        final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
    }
}
