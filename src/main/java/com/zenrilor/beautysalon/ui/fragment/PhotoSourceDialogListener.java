/*
 * Routes a photo source list choice to the fragment, starting the camera or the gallery picker;
 * the dialog's buttons do nothing.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.utils.DialogCallback;

class PhotoSourceDialogListener implements DialogCallback {
    final PublishReviewFragment fragment;

    PhotoSourceDialogListener(PublishReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onItemSelected(CharSequence itemText, int index) {
        // Indexes 0 and 1 follow the item order of the list dialog built in the fragment's
        // onClick.
        switch (index) {
            case 0: {
                fragment.takePhoto();
                break;
            }
            case 1: {
                fragment.pickFromGallery();
                break;
            }
        }
    }
}
