/*
 * Receives the result of the crash-log upload; only success clears KEY_CRASH_LOG, so after a
 * failure or network error the stored log stays and the next uploadCrashLog sends it again.
 */
package com.zenrilor.beautysalon.utils;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;

import org.json.JSONObject;

class CrashUploadCallback implements ApiCallback<JSONObject> {
    final CrashHandler crashHandler;

    CrashUploadCallback(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void onSuccess(CancellableRequest<JSONObject> request, JSONObject responseObj) {
        Logger.debug("CrashHandler", "Crash log uploaded.");
        // Storing an empty string makes the isEmpty check in uploadCrashLog skip later uploads.
        PreferenceStore.putObject("KEY_CRASH_LOG", "");
    }

    @Override
    public void onFailure(CancellableRequest<JSONObject> request, JSONObject responseObj) {
        Logger.debug("CrashHandler", "Crash log failed." + responseObj);
    }

    @Override
    public void onError(CancellableRequest<JSONObject> request, VolleyError error) {
        Logger.debug("CrashHandler", "Crash log error." + error);
    }
}
