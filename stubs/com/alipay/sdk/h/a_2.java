// Stand-in for the Alipay SDK's global context holder (set by PayTask).
package com.alipay.sdk.h;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Context context;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    public Context b() {
        return context;
    }
}
