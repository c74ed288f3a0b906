// Stand-in for the Alipay SDK's device-info helper: the two device ids (the SDK's IMEI and IMSI; here the
// Android id and the serial) the session store is keyed by.
package com.alipay.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getImei() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImsi() {
        return Build.SERIAL;
    }
}
