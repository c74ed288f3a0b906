/*
 * Finds the newest image in external media storage and hands its file path to the account screen.
 * onCreateLoader queries ids and file paths sorted by id descending, so the first row has the
 * highest id. bindCursor stores that row's path in the fragment and then opens the photo-scaling
 * step.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

class LatestImageLoaderCallbacks2 implements LoaderManager.LoaderCallbacks<Cursor> {
    final AccountInfoFragment fragment;

    LatestImageLoaderCallbacks2(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindCursor(loader, data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        return new CursorLoader(fragment.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media._ID + " DESC");
    }

    public void bindCursor(Loader<Cursor> loader, Cursor data) {
        // The finally block closes the cursor even when the column lookup throws. If the cursor is
        // empty, imagePath keeps any value it already had, so openScalePhoto can still run with an
        // earlier path.
        if (data != null) {
            try {
                // An empty media store yields no row to read
                if (data != null && data.moveToFirst()) {
                    fragment.imagePath = data.getString(data
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                if (data != null && !data.isClosed()) {
                    data.close();
                    data = null;
                }
            }
            if (fragment.imagePath != null) {
                fragment.openScalePhoto();
            }
            if (data != null && !data.isClosed()) {
                data.close();
                data = null;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
