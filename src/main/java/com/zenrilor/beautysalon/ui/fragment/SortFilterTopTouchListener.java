/*
 * Closes the sort popup when a touch on its top strip ends or is cancelled.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class SortFilterTopTouchListener implements View.OnTouchListener {
    final RedPacketShopListFragment fragment;

    SortFilterTopTouchListener(RedPacketShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideSortFilter();
        }
        // Consuming every event keeps the gesture on this view so its closing UP or CANCEL
        // arrives.
        return true;
    }
}
