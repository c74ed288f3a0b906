/*
 * Logs a Volley transport error and passes it to the owning request's callback. Nothing is called
 * when no callback was set or its soft reference has been cleared.
 */
package com.zenrilor.beautysalon.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.utils.Logger;

class JsonErrorListener implements Response.ErrorListener {
    final ApiRequest owner;

    JsonErrorListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(ApiRequest.TAG, "onTaskError: " + error);
        if (owner.callback != null && owner.callback.get() != null) {
            ((ApiCallback) owner.callback.get()).onError(owner, error);
        }
    }
}
