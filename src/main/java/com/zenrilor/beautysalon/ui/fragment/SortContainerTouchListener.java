/*
 * Lets touches on the index screen's sort container close the sort filter through
 * IndexFragment.closeSortFilter.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class SortContainerTouchListener implements View.OnTouchListener {

    final IndexFragment fragment;

    SortContainerTouchListener(final IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes the sort filter once a gesture ends or is cancelled. Every touch is consumed by
        // returning true.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            fragment.closeSortFilter();
        }
        // Consuming ACTION_DOWN is what makes Android deliver the UP or CANCEL of the same gesture
        // to this listener.
        return true;
    }
}
