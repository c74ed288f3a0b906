// Stand-in for PostOffice's Style interface: the content view of a dialog and its hooks.
package com.r0adkll.postoffice.b;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.r0adkll.postoffice.a.f;

public interface i {
    View a();

    void a(f design, int themeColor);

    void a(Dialog dialog);

    void a(int whichButton, DialogInterface dialog);
}
