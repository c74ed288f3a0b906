/*
 * Receives the avatar bitmap that Picasso loads for the session user. It stores the image on the
 * current user info both as a Bitmap and as PNG bytes, then saves that info.
 */
package com.zenrilor.beautysalon.session;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenrilor.beautysalon.utils.BitmapUtils;

class AvatarTarget implements Target {

    final SessionManager owner;

    AvatarTarget(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (owner.getUserInfo() != null) {
            owner.getUserInfo().setBitmap(bitmap);
            owner.getUserInfo().setUserBitmapInByte(BitmapUtils.bitmapToPngBytes(bitmap, false));
            // Passing false stops setUserInfo from calling loadAvatar again, which would start
            // another load into a new target each time.
            owner.setUserInfo(owner.getUserInfo(), false);
        }
    }
}
