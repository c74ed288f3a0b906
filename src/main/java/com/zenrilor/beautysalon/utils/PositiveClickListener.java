/*
 * Handles the OK button of dialogs built by DialogUtils: calls DialogCallback.onPositive if a
 * callback was given, then always dismisses the dialog.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogCallback callback;

    PositiveClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onPositive();
        }
        dialog.dismiss();
    }
}
