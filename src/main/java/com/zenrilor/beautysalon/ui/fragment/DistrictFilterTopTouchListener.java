/*
 * Closes the district popup when a touch on its top strip ends or is cancelled.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class DistrictFilterTopTouchListener implements View.OnTouchListener {
    final RedPacketShopListFragment fragment;

    DistrictFilterTopTouchListener(RedPacketShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideDistrictFilter();
        }
        // Consuming ACTION_DOWN as well is what makes the later UP or CANCEL arrive here.
        return true;
    }
}
