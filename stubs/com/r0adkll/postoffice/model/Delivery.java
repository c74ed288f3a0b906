// Stand-in for PostOffice's Delivery: the built (and maybe shown) dialog, and its Builder on the platform AlertDialog.
package com.r0adkll.postoffice.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.WindowManager;

import com.r0adkll.postoffice.styles.Style;

public class Delivery {
    private final Dialog dialog;

    Delivery(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final SparseIntArray buttonTexts = new SparseIntArray();
        private final SparseArray<DialogInterface.OnClickListener> buttonListeners = new SparseArray<>();
        private String title;
        private String message;
        private int themeColor;
        private Design design;
        private Style style;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private boolean showKeyboard;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setDesign(Design design) {
            this.design = design;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder showKeyboardOnDisplay(boolean showKeyboard) {
            this.showKeyboard = showKeyboard;
            return this;
        }

        public Builder setButton(int whichButton, int textResId, DialogInterface.OnClickListener listener) {
            buttonTexts.put(whichButton, textResId);
            buttonListeners.put(whichButton, listener);
            return this;
        }

        /** Builds the dialog without showing it. */
        public Delivery build() {
            return new Delivery(createDialog());
        }

        /** Builds and shows the dialog. */
        public Delivery show(FragmentManager fragmentManager) {
            // The fragment manager is ignored and the dialog is shown directly, not as a dialog
            // fragment as in PostOffice, so it is not kept across configuration changes.
            AlertDialog dialog = createDialog();
            dialog.show();
            return new Delivery(dialog);
        }

        private AlertDialog createDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setView(style == null ? null : style.getContentView())
                    .create();
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            if (showKeyboard) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            for (int k = 0; k < buttonTexts.size(); k++) {
                final DialogInterface.OnClickListener listener = buttonListeners.valueAt(k);
                dialog.setButton(buttonTexts.keyAt(k), context.getText(buttonTexts.valueAt(k)), (d, w) -> {
                    if (style != null) style.onButtonClicked(w, d);
                    if (listener != null) listener.onClick(d, w);
                });
            }
            // Design only reaches the style here; the dialog itself is a plain platform
            // AlertDialog whatever design is set, while PostOffice draws a distinct look for each
            // design.
            if (style != null) style.applyDesign(design, themeColor);
            dialog.setOnShowListener(d -> {
                for (int k = 0; k < buttonTexts.size(); k++) dialog.getButton(buttonTexts.keyAt(k)).setTextColor(themeColor);
                if (style != null) style.onDialogShow(dialog);
            });
            return dialog;
        }
    }
}
