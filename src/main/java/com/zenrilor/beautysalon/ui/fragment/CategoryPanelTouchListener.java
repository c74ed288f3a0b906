/*
 * Closes the index fragment's category filter when a touch on this panel ends or is cancelled;
 * returning true consumes every touch, so views behind it get none.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class CategoryPanelTouchListener implements View.OnTouchListener {

    final IndexFragment fragment; //包含它的fragment

    CategoryPanelTouchListener(final IndexFragment indexFragment) {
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
