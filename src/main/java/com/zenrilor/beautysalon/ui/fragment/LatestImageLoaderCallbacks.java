package com.zenrilor.beautysalon.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * Finds the most recently added MediaStore image and hands its path to the fragment for a capture
 * made without EXTRA_OUTPUT.
 */
class LatestImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final PublishReviewFragment fragment;

    LatestImageLoaderCallbacks(PublishReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] projection = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        // Ordered by _ID descending, so the first row is the newest image.
        return new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,  //Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                MediaStore.Images.Media._ID  + " DESC"        // Ordering
        );
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            return;
        }

        try {
            // Only the first row is read. The cursor is closed before the image is added, and the
            // path lives on in the fragment field. An empty media store yields no row to read.
            if (data.moveToFirst()) {
                fragment.imageFilePath = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
                data = null;
            }
        }

        // The image is added only when a path is known; with no row it is the one takePhoto set.
        if (fragment.imageFilePath != null) {
            fragment.addPickedImage();
        }

        if (data != null && !data.isClosed()) {
            data.close();
            data = null;
        }
    }
}
