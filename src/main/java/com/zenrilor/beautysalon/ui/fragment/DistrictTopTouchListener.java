package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the district filter when a touch on the top area ends or is cancelled, and consumes every
 * touch event by returning true.
 */
class DistrictTopTouchListener implements View.OnTouchListener {
    final IndexFragment fragment;

    DistrictTopTouchListener(final IndexFragment indexFragment) {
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
