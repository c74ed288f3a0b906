// Stand-in for PostOffice's Delivery: the built (and maybe shown) dialog.
package com.r0adkll.postoffice.a;

import android.app.Dialog;
import android.content.DialogInterface;

public class a_2 {
    private final Dialog dialog;

    a_2(Dialog dialog) {
        this.dialog = dialog;
    }

    public void a(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void q() {
        dialog.dismiss();
    }

    public void r() {
        dialog.dismiss();
    }
}
