// Stand-in for the Alipay SDK's "close progress dialog" task run on the UI thread by Loading.
package com.alipay.sdk.widget;

public class LoadingDismissTask implements Runnable {
    private final Loading owner;

    public LoadingDismissTask(Loading owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
}
