// Stand-in for the Alipay SDK's "close progress dialog" task run on the UI thread by j.a_2.
package com.alipay.sdk.j;

public class c_2 implements Runnable {
    private final a_2 owner;

    public c_2(a_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.b != null) {
            owner.b.dismiss();
            owner.b = null;
        }
    }
}
