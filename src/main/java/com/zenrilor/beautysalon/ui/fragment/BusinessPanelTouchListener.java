package com.zenrilor.beautysalon.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class BusinessPanelTouchListener implements View.OnTouchListener {

    final IndexFragment fragment; //包含它的fragment

    BusinessPanelTouchListener(final IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Closes the category filter when a gesture ends or is cancelled. Returning true consumes
        // every touch on the panel.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            fragment.closeCategoryFilter();
        }
        return true;
    }
}
