/*
 * Applies the price panel: stores the toggle state, converts the range bar's pin indices back to
 * prices, refreshes the current page only when a bound changed, then closes the panel.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

import com.appyvet.rangebar.RangeBar;

class PriceSubmitListener implements View.OnClickListener {

        final IndexFragment fragment;
        final CompoundButton checkBox;
        final RangeBar rangeBar;

        PriceSubmitListener(final IndexFragment fragment, final CompoundButton checkBox, final RangeBar rangeBar) {
            this.fragment = fragment;
            this.checkBox = checkBox;
            this.rangeBar = rangeBar;
        }

        @Override
        public void onClick(View v) {
            fragment.filterOption.setUseInstrument(checkBox.isChecked());

            final float tickStart = rangeBar.getTickStart();
            final double tickInterval = rangeBar.getTickInterval();
            // A price is the start plus the index times the step, rounded. Example: start 0 and
            // step 50 with pins at 2 and 8 give 100 and 400.
            final int lowBound = (int) Math.round(tickStart + (rangeBar.getLeftIndex() * tickInterval));
            final int upBound = (int) Math.round(tickStart + (rangeBar.getRightIndex() * tickInterval));
            // A change to the toggle alone does not trigger a page refresh.
            if (fragment.filterOption.getPriceLowBound() != lowBound || fragment.filterOption.getPriceUpBound() != upBound) {
                fragment.filterOption.setPriceLowBound(lowBound);
                fragment.filterOption.setPriceUpBound(upBound);
                fragment.refreshCurrentPage();
            }
            fragment.closePriceFilter();

        }
    }
