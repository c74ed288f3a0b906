/*
 * Sends the photo-source dialog's choice to the fragment: position 0 starts the camera through
 * takePhoto and position 1 the gallery through pickFromGallery, while other positions and both
 * buttons do nothing.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.utils.DialogCallback;

class PhotoSourceListener implements DialogCallback {
    final AccountInfoFragment fragment;

    PhotoSourceListener(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onItemSelected(CharSequence item, int position) {
        switch (position) {
            case 0:
                fragment.takePhoto();
                break;
            case 1:
                fragment.pickFromGallery();
                break;
            default:
                break;
        }
    }
}
