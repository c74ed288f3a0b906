/*
 * Cancels the network request tied to a wait dialog when the user cancels that dialog, skipping a
 * null or already-canceled request.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

import com.zenrilor.beautysalon.net.CancellableRequest;

final class CancelListener implements DialogInterface.OnCancelListener {
    final CancellableRequest request;

    CancelListener(CancellableRequest request) {
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

    }
}
