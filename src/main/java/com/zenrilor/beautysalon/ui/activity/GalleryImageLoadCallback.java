/*
 * Picasso target that puts a loaded bitmap into a SubsamplingScaleImageView. Load failures and the
 * prepare stage do nothing, so a failed image leaves the view as it was.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class GalleryImageLoadCallback implements Target {
    final GalleryImageFragment fragment;
    final SubsamplingScaleImageView imageView;

    GalleryImageLoadCallback(GalleryImageFragment fragment, SubsamplingScaleImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is dropped if the fragment has no activity or its activity is finishing, so
        // nothing is set on a screen being torn down.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            imageView.setImage(ImageSource.bitmap(bitmap));
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }
}
