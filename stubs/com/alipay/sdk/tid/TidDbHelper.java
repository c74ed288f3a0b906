// Stand-in for the Alipay SDK's session store: session id and key per device ids, in SharedPreferences.
package com.alipay.sdk.tid;

import android.content.Context;
import android.content.SharedPreferences;

public class TidDbHelper {
    private final SharedPreferences prefs;

    public TidDbHelper(Context context) {
        prefs = context.getSharedPreferences("alipay_session", Context.MODE_PRIVATE);
    }

    public void save(String imei, String imsi, String tid, String clientKey) {
        prefs.edit().putString(imei + "|" + imsi + "|id", tid).putString(imei + "|" + imsi + "|key", clientKey).apply();
    }

    public String getTid(String imei, String imsi) {
        return prefs.getString(imei + "|" + imsi + "|id", null);
    }

    public String getClientKey(String imei, String imsi) {
        return prefs.getString(imei + "|" + imsi + "|key", null);
    }

    public void delete(String imei, String imsi) {
        prefs.edit().remove(imei + "|" + imsi + "|id").remove(imei + "|" + imsi + "|key").apply();
    }

    public void close() {
    }
}
