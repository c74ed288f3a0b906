package com.alipay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 在 UI 线程上显示和关闭的进度对话框。
 */
public class Loading {
    Activity      a;
    ProgressDialog b;

    public Loading(Activity activity) {
        this.a = activity;
    }

    /**
     * 是否已经显示。
     */
    public boolean a() {
        return b != null && b.isShowing();
    }

    public void b() {

        a("");
    }

    public void a(String message) {

        a(message, false, null);
    }

    /**
     * 显示
     */
    public void a(CharSequence message, boolean cancelable,
                  DialogInterface.OnCancelListener cancelListener) {
        LoadingShowTask run = new LoadingShowTask(this, cancelable, cancelListener, message);
        a.runOnUiThread(run);
    }

    /**
     * 关闭Dialog
     */
    public void c() {

        LoadingDismissTask run = new LoadingDismissTask(this);
        a.runOnUiThread(run);
    }
}
