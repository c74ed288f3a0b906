/*
 * Turns a multipart reply's text into JSON and routes it to the owner's callback. Parsed replies
 * go through isSuccess(): on success, onSuccess gets the result of parseResponse(), and otherwise
 * the error code is checked and onFailure gets the object. Text that does not parse is treated as
 * a failure with a null object.
 */
package com.zenrilor.beautysalon.net;

import com.android.volley.Response;
import com.zenrilor.beautysalon.utils.Logger;

import org.json.JSONObject;

class MultiPartSuccessListener implements Response.Listener {
    final MultiPartApiRequest owner;

    MultiPartSuccessListener(MultiPartApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            if (owner.isSuccess(json)) {
                Logger.log(MultiPartApiRequest.TAG, "onTaskSuccess: " + response);
                if (owner.callback != null && owner.callback.get() != null) {
                    ((ApiCallback) owner.callback.get()).onSuccess(owner, owner.parseResponse(json));
                }
            } else {
                Logger.log(MultiPartApiRequest.TAG, "onTaskFailure: " + response);
                // The code check runs before the callback, so any ForceLogoutEvent is posted
                // before onFailure.
                owner.handleErrorCode(json);
                if (owner.callback != null && owner.callback.get() != null) {
                    ((ApiCallback) owner.callback.get()).onFailure(owner, json);
                }
            }
        } else {
            Logger.log(MultiPartApiRequest.TAG, "[Not Json Response]onTaskFailure: " + response);
            // json is null here, so handleErrorCode() posts nothing, and callers get onFailure
            // with a null response.
            owner.handleErrorCode(json);
            if (owner.callback != null && owner.callback.get() != null) {
                ((ApiCallback) owner.callback.get()).onFailure(owner, null);
            }
        }
    }
}
