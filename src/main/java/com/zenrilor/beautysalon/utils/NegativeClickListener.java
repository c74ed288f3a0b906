/*
 * Handles the Cancel button of dialogs built by DialogUtils: calls DialogCallback.onNegative if a
 * callback was given, then always dismisses the dialog.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogCallback callback;

    NegativeClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onNegative();
        }
        dialog.dismiss();
    }
}
