// Stand-in for the Alipay SDK's device-info helper: the two device ids the session store is keyed by.
package com.alipay.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo a(Context context) {
        return new DeviceInfo(context);
    }

    public String a() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String b() {
        return Build.SERIAL;
    }
}
