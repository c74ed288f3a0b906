/*
 * Routes a JSON reply from Volley to the owning request's callback. The owner's isSuccess() picks
 * between onSuccess with the parsed result and onFailure with the raw object, and a missing or
 * cleared callback gets no call.
 */
package com.zenrilor.beautysalon.net;

import com.android.volley.Response;
import com.zenrilor.beautysalon.utils.Logger;

import org.json.JSONObject;

class JsonSuccessListener implements Response.Listener {
    final ApiRequest owner;

    JsonSuccessListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (owner.isSuccess(response)) {
            Logger.log(ApiRequest.TAG, "onTaskSuccess: " + response);
            if (owner.callback != null && owner.callback.get() != null) {
                ((ApiCallback) owner.callback.get()).onSuccess(owner, owner.parseResponse(response));
            }
        } else {
            Logger.log(ApiRequest.TAG, "onTaskFailure: " + response);
            // The error code is handled before the callback, so any ForceLogoutEvent is posted
            // before onFailure runs.
            owner.handleErrorCode(response);
            if (owner.callback != null && owner.callback.get() != null) {
                ((ApiCallback) owner.callback.get()).onFailure(owner, response);
            }
        }
    }
}
