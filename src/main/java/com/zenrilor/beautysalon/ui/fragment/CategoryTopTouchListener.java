/*
 * Closes the category filter when a touch on the top area ends or is cancelled, and consumes every
 * touch event by returning true.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class CategoryTopTouchListener implements View.OnTouchListener {

    final IndexFragment fragment;

    CategoryTopTouchListener(final IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            fragment.closeCategoryFilter();
        }
        return true;
    }
}
