package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the index fragment's district filter when a touch on this panel ends or is cancelled;
 * returning true consumes every touch event.
 */
class DistrictPanelTouchListener implements View.OnTouchListener {
    final IndexFragment fragment;

    DistrictPanelTouchListener(final IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            fragment.closeDistrictFilter();
        }
        return true;
    }
}
