/*
 * Closes the price panel when a touch on the spacer above it ends or is cancelled, and consumes
 * every event so the screen below never receives it.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class PriceTopTouchListener implements View.OnTouchListener {
        final IndexFragment fragment;
        PriceTopTouchListener(IndexFragment fragment) {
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
