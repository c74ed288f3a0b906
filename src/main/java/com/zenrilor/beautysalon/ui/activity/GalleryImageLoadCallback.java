package com.zenrilor.beautysalon.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.d.a.an;
import com.d.a.bg;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Receives the loaded bitmap for one gallery page.
 */
class GalleryImageLoadCallback implements bg {
    final GalleryImageFragment fragment;
    final SubsamplingScaleImageView imageView;

    GalleryImageLoadCallback(GalleryImageFragment fragment, SubsamplingScaleImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void a(Bitmap bitmap, an from) {
        // A load can finish after the activity is gone or finishing. The bitmap is then dropped
        // instead of being set on the view.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            imageView.setImage(ImageSource.a(bitmap));
        }
    }

    @Override
    public void a(Drawable drawable) {

    }

    @Override
    public void b(Drawable drawable) {

    }
}
