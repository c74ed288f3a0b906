/*
 * Closes the sort popup when a touch on its container is released or cancelled.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class SortFilterContainerTouchListener implements View.OnTouchListener {
    final RedPacketShopListFragment fragment;

    SortFilterContainerTouchListener(RedPacketShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hideSortFilter();
        }
        // True is returned even for ACTION_DOWN so the UP or CANCEL that closes the popup is still
        // delivered here.
        return true;
    }
}
