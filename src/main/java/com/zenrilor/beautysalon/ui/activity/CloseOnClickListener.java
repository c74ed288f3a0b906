/*
 * Closes the hosting activity when the view is tapped; the view's context is cast to Activity, so
 * it must be one.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.view.View;

class CloseOnClickListener implements View.OnClickListener {
    final ZoomImageFragment fragment;

    CloseOnClickListener(ZoomImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((Activity) v.getContext()).finish();
    }
}
