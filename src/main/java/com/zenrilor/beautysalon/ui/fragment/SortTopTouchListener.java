/*
 * Gives the strip above the index screen's sort panel the same close-on-release behaviour as its
 * container, calling IndexFragment.closeSortFilter.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the sort panel when a touch on its top strip ends or is cancelled. Returning true
 * consumes every event.
 */
class SortTopTouchListener implements View.OnTouchListener {
        final IndexFragment fragment;
        SortTopTouchListener(IndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The panel stays open until the finger lifts. CANCEL covers a gesture that a parent
            // view takes over.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                fragment.closeSortFilter();
            }
            return true;
        }
    }
