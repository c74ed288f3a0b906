/*
 * Adapts an arbitrary view into a PostOffice dialog style, so that DialogUtils.showCustomDialog
 * can show it as the dialog body; the design, show and button hooks do nothing, which leaves
 * button handling to the click listeners.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CustomDialogView implements com.r0adkll.postoffice.styles.Style {
    private View view;

    public CustomDialogView(View view) {
        this.view = view;
        // A view without layout params gets full width and content height; params the caller
        // already set are kept.
        if (this.view.getLayoutParams() == null) {
            this.view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    // make this view show up on the dialog
    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void applyDesign(com.r0adkll.postoffice.model.Design theme, int themeColor) {
    }

    @Override
    public void onDialogShow(Dialog dlg) {
    }

    @Override
    public void onButtonClicked(int whichButton, DialogInterface dialog) {
    }
}
