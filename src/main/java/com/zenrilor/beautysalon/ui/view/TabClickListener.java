/*
 * Moves the indicator's ViewPager to the tab whose position is stored as an Integer in the clicked
 * view's tag, ignoring clicks while the indicator is disabled.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;

class TabClickListener implements View.OnClickListener{

    final BaseTabPageIndicator indicator;

    TabClickListener(BaseTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (!indicator.isEnabled()) {
            return;
        }
        final int oldSelected = indicator.viewPager.getCurrentItem();
        final int newSelected = (Integer) v.getTag();
        indicator.viewPager.setCurrentItem(newSelected);
        // Because oldSelected is read before setCurrentItem, clicking the tab that is already
        // current also fires the reselected callback when one is set.
        if (oldSelected == newSelected && indicator.tabReselectedListener != null) {
            indicator.tabReselectedListener.onTabReselected(newSelected);
        }
    }
}
