// Stand-in for the Alipay SDK's "show progress dialog" task run on the UI thread by Loading.
package com.alipay.sdk.widget;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public class LoadingShowTask implements Runnable {
    private final Loading owner;
    private final boolean cancelable;
    private final DialogInterface.OnCancelListener cancelListener;
    private final CharSequence message;

    public LoadingShowTask(Loading owner, boolean cancelable, DialogInterface.OnCancelListener cancelListener, CharSequence message) {
        this.owner = owner;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
        this.message = message;
    }

    @Override
    public void run() {
        ProgressDialog dialog = new ProgressDialog(owner.activity);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setMessage(message);
        owner.dialog = dialog;
        dialog.show();
    }
}
