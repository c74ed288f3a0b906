/*
 * Logs a Volley error for a multipart request and forwards it to the owner's callback through
 * onError. The call is skipped when no callback is set or its soft reference was cleared.
 */
package com.zenrilor.beautysalon.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.utils.Logger;

class MultiPartErrorListener implements Response.ErrorListener {
    final MultiPartApiRequest owner;

    MultiPartErrorListener(MultiPartApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.log(MultiPartApiRequest.TAG, "onTaskError: " + error);
        if (owner.callback != null && owner.callback.get() != null) {
            ((ApiCallback) owner.callback.get()).onError(owner, error);
        }
    }
}
