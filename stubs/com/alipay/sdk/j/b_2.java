// Stand-in for the Alipay SDK's "show progress dialog" task run on the UI thread by j.a_2.
package com.alipay.sdk.j;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public class b_2 implements Runnable {
    private final a_2 owner;
    private final boolean cancelable;
    private final DialogInterface.OnCancelListener cancelListener;
    private final CharSequence message;

    public b_2(a_2 owner, boolean cancelable, DialogInterface.OnCancelListener cancelListener, CharSequence message) {
        this.owner = owner;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
        this.message = message;
    }

    @Override
    public void run() {
        ProgressDialog dialog = new ProgressDialog(owner.a);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setMessage(message);
        owner.b = dialog;
        dialog.show();
    }
}
