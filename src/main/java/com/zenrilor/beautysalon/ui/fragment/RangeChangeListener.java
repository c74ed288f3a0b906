/*
 * Keeps the price labels in step while the user drags the range bar, without changing the stored
 * options.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;

class RangeChangeListener implements RangeBar.OnRangeBarChangeListener {

        final IndexFragment fragment;
        final TextView minView;
        final TextView maxView;

        RangeChangeListener(final IndexFragment fragment, final TextView minView, final TextView maxView) {
            this.fragment = fragment;
            this.minView = minView;
            this.maxView = maxView;
        }
        @Override
        public void onRangeChangeListener(final RangeBar rangeBar, final int leftPinIndex, final int rightPinIndex, final String leftPinValue, final String rightPinValue) {
            // The labels are derived from the pin indices, not from the string values the bar
            // passes in. Example: start 100 and step 25 with a left index of 3 give 175.
            final float tickStart = rangeBar.getTickStart();
            final double tickInterval = rangeBar.getTickInterval();
            fragment.showPriceRange(minView, maxView,
                    (int) Math.round(tickStart + (leftPinIndex * tickInterval)),
                    (int) Math.round(tickStart + (rightPinIndex * tickInterval)));
        }
    }
