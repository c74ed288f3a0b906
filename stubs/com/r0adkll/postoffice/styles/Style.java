// Stand-in for PostOffice's Style interface: the content view of a dialog and its hooks.
package com.r0adkll.postoffice.styles;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.r0adkll.postoffice.model.Design;

public interface Style {
    View getContentView();

    void applyDesign(Design design, int themeColor);

    void onDialogShow(Dialog dialog);

    void onButtonClicked(int whichButton, DialogInterface dialog);
}
