/*
 * Consumes every touch on its view; the price panel sets it on its content so taps there never
 * reach the container, whose listener would close the panel.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

        final IndexFragment fragment;

        ConsumeTouchListener(final IndexFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
