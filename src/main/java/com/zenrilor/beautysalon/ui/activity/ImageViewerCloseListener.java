/*
 * Closes the whole hosting activity when its view is tapped; the activity comes from the view's
 * context, not from the stored fragment.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.view.View;

class ImageViewerCloseListener implements View.OnClickListener {

    final ImageViewerFragment fragment;

    ImageViewerCloseListener(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((Activity) v.getContext()).finish();
    }

}
