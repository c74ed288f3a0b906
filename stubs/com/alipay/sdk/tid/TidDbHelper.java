// Stand-in for the Alipay SDK's session store: session id and key per device ids, in SharedPreferences.
package com.alipay.sdk.tid;

import android.content.Context;
import android.content.SharedPreferences;

public class TidDbHelper {
    private final SharedPreferences prefs;

    public TidDbHelper(Context context) {
        prefs = context.getSharedPreferences("alipay_session", Context.MODE_PRIVATE);
    }

    public void a(String uid, String userId, String sessionId, String key) {
        prefs.edit().putString(uid + "|" + userId + "|id", sessionId).putString(uid + "|" + userId + "|key", key).apply();
    }

    public String b(String uid, String userId) {
        return prefs.getString(uid + "|" + userId + "|id", null);
    }

    public String c(String uid, String userId) {
        return prefs.getString(uid + "|" + userId + "|key", null);
    }

    public void a(String uid, String userId) {
        prefs.edit().remove(uid + "|" + userId + "|id").remove(uid + "|" + userId + "|key").apply();
    }

    public void close() {
    }
}
