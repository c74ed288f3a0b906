/*
 * Closes the district popup when a touch on its container is released or cancelled.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class DistrictFilterContainerTouchListener implements View.OnTouchListener {
    final RedPacketShopListFragment fragment;

    DistrictFilterContainerTouchListener(RedPacketShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideDistrictFilter();
        }
        // Returning true for every action, ACTION_DOWN included, keeps the closing UP or CANCEL
        // coming to this listener.
        return true;
    }
}
