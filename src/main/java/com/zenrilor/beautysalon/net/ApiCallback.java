/*
 * Receives a request's outcome: a parsed result, a server reply judged unsuccessful, or a
 * transport error from Volley.
 */
package com.zenrilor.beautysalon.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ApiCallback<T> {
    void onSuccess(CancellableRequest<T> request, T response);

    void onFailure(CancellableRequest<T> request, JSONObject response);

    void onError(CancellableRequest<T> request, VolleyError error);
}
