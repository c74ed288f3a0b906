/*
 * Ends the red-packet activity's open action mode, if any, on every pager callback: any scroll
 * movement, page selection or scroll-state change.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.support.v4.view.ViewPager;

class RedPacketPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyRedPacketActivity activity;

    RedPacketPageChangeListener(MyRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The null check covers the usual case of no action mode being open.
        if (activity.actionMode != null) {
            activity.actionMode.finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.actionMode != null) {
            activity.actionMode.finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (activity.actionMode != null) {
            activity.actionMode.finish();
        }
    }
}
