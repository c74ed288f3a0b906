// Stand-in for PostOffice's Mail builder, on the platform AlertDialog.
package com.r0adkll.postoffice.a;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.WindowManager;

import com.r0adkll.postoffice.b.i;

public class c_2 {
    private final Context context;
    private final SparseIntArray buttonTexts = new SparseIntArray();
    private final SparseArray<DialogInterface.OnClickListener> buttonListeners = new SparseArray<>();
    private String title;
    private String message;
    private int themeColor;
    private f design;
    private i style;
    private boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    private boolean showKeyboard;

    public c_2(Context context) {
        this.context = context;
    }

    public c_2 a(String title) {
        this.title = title;
        return this;
    }

    public c_2 b(String message) {
        this.message = message;
        return this;
    }

    public c_2 a(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public c_2 a(f design) {
        this.design = design;
        return this;
    }

    public c_2 a(i style) {
        this.style = style;
        return this;
    }

    public c_2 b(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public c_2 c(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public c_2 a(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
        return this;
    }

    public c_2 a(int whichButton, int textResId, DialogInterface.OnClickListener listener) {
        buttonTexts.put(whichButton, textResId);
        buttonListeners.put(whichButton, listener);
        return this;
    }

    /** Builds the dialog without showing it. */
    public a_2 a() {
        return new a_2(build());
    }

    /** Builds and shows the dialog. */
    public a_2 a(FragmentManager fragmentManager) {
        AlertDialog dialog = build();
        dialog.show();
        return new a_2(dialog);
    }

    private AlertDialog build() {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setView(style == null ? null : style.a())
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (showKeyboard) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        for (int k = 0; k < buttonTexts.size(); k++) {
            final DialogInterface.OnClickListener listener = buttonListeners.valueAt(k);
            dialog.setButton(buttonTexts.keyAt(k), context.getText(buttonTexts.valueAt(k)), (d, w) -> {
                if (style != null) style.a(w, d);
                if (listener != null) listener.onClick(d, w);
            });
        }
        if (style != null) style.a(design, themeColor);
        dialog.setOnShowListener(d -> {
            for (int k = 0; k < buttonTexts.size(); k++) dialog.getButton(buttonTexts.keyAt(k)).setTextColor(themeColor);
            if (style != null) style.a(dialog);
        });
        return dialog;
    }
}
