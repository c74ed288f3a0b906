/*
 * Turns request outcomes into toast messages for the user. Transport errors map to one of two
 * string resources by error type. Failure replies show the server's "error" text when it is
 * present, and otherwise a fallback message, with each overload narrowing to the string form.
 */
package com.zenrilor.beautysalon.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.utils.JsonParser;
import com.zenrilor.beautysalon.utils.ToastUtils;

import org.json.JSONObject;

public class ApiErrorHelper {
    /**
     * Timeouts and network errors get the disconnect message, and every other error, including a
     * null one, gets the generic failure message. A null context shows nothing.
     */
    public static void showVolleyError(Context context, VolleyError error) {
        if (context != null) {
            if (error != null && (error instanceof TimeoutError || error instanceof NetworkError)) {
                ToastUtils.showToast(context, R.string.error_network_disconnect);
            } else {
                ToastUtils.showToast(context, R.string.error_action_failed);
            }
        }
    }

    public static void showFailure(Context context, JSONObject response) {
        showFailure(context, response, R.string.task_failure);
    }

    public static void showFailure(Context context, JSONObject response, int failureTextResId) {
        // A non-positive resource id or a null context yields a null message, so only the server's
        // text can be shown.
        showFailure(context, response, (failureTextResId <= 0 || context == null) ? null : context.getString(failureTextResId));
    }

    public static void showFailure(Context context, JSONObject response, String msg) {
        if (context != null) {
            // A non-empty "error" string from the server wins over msg, and with neither, no toast
            // appears.
            if (response != null && response.has("error") && !TextUtils.isEmpty(JsonParser.optString(response, "error", ""))) {
                ToastUtils.showToast(context, JsonParser.optString(response, "error", ""));
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(context, msg);
            }
        }
    }
}
