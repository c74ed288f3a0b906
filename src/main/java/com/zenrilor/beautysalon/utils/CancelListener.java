package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

import com.zenrilor.beautysalon.net.CancellableRequest;

final class CancelListener implements DialogInterface.OnCancelListener {
    final CancellableRequest callback;

    CancelListener(CancellableRequest callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null && !Boolean.TRUE.equals(callback.isCanceled())) {
            callback.cancel();
        }

    }
}
