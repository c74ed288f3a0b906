/*
 * Wraps a ProgressDialog for one Activity and posts every show and dismiss through runOnUiThread,
 * so that callers may use it from any thread.
 */
package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 在 UI 线程上显示和关闭的进度对话框。
 */
public class Loading {
    Activity      activity;
    ProgressDialog dialog;

    public Loading(Activity activity) {
        this.activity = activity;
    }

    /**
     * 是否已经显示。
     */
    public boolean isShowing() {
        // False while no dialog has been created, because dialog is still null.
        return dialog != null && dialog.isShowing();
    }

    public void show() {

        // Empty message, not cancelable, and no cancel listener.
        show("");
    }

    public void show(String message) {

        show(message, false, null);
    }

    /**
     * 显示
     */
    public void show(CharSequence message, boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener) {
        // Called from a background thread, this task is only queued, so isShowing can still return
        // false right afterwards.
        activity.runOnUiThread(new LoadingShowTask(this, cancelable, cancelListener, message));
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {

        activity.runOnUiThread(new LoadingDismissTask(this));
    }
}
