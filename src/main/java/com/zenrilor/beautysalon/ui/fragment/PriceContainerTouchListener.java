/*
 * Closes the price panel when a touch on the panel's container ends or is cancelled. It returns
 * true for every event, including the first down event, which is what lets the later up event
 * arrive here.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class PriceContainerTouchListener implements View.OnTouchListener {
        final IndexFragment fragment;
        PriceContainerTouchListener(IndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                fragment.closePriceFilter();
            }
            return true;
        }
    }
