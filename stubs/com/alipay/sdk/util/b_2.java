// Stand-in for the Alipay SDK's device-info helper: the two device ids the session store is keyed by.
package com.alipay.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class b_2 {
    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public String a() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String b() {
        return Build.SERIAL;
    }
}
