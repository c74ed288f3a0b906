/*
 * Builds and sends a Volley form request that answers with a JSON object, then passes the outcome
 * to a caller's callback through the two JSON listeners. Callers set the URL, params, method and
 * callback, then call execute(). buildUrl() puts params into the query string for GET or turns
 * them into form fields otherwise. Subclasses decide success through isSuccess() and shape the
 * result through parseResponse(). The tag saved after queuing lets cancel() remove the request,
 * and getCachedResponse() reads a stored reply for the same URL without sending anything.
 */
package com.zenrilor.beautysalon.net;

import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.toolbox.FormJsonObjectRequest;
import com.zenrilor.beautysalon.session.ForceLogoutEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.Logger;
import com.zenrilor.beautysalon.utils.RequestManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ApiRequest<T> implements CancellableRequest<T> {
    static final String TAG = CancellableRequest.class.getName();
    private String url;
    private String fullUrl;
    private Map<String, Object> params;
    private Map<String, String> stringParams;
    /**
     * Read back from the queued Volley request. It is -1 until execute() runs, and cancel() passes
     * it to the request manager.
     */
    private int requestTag = -1;
    private Boolean canceled = false;
    /**
     * Held softly, so the garbage collector may clear the callback under memory pressure, and the
     * listeners then call nothing.
     */
    SoftReference<ApiCallback<T>> callback;
    private Object lifeCycleTag = "PERMANENT";
    private int method = Request.Method.GET;
    private boolean shouldCache = true;

    public ApiRequest() {

    }

    public void execute() {
        // the flag is cleared when the request is sent and raised by cancel()
        canceled = false;
        buildUrl();
        // The listeners keep this request so they can reach its callback, isSuccess() and
        // parseResponse() when the reply arrives.
        FormJsonObjectRequest request = new FormJsonObjectRequest(method, fullUrl, stringParams,
                new JsonSuccessListener(this),
                new JsonErrorListener(this));
        request.setShouldCache(shouldCache);
        request.setLifeCycleTag(lifeCycleTag);
        Logger.log(TAG, "request: " + fullUrl);
        if (method == Request.Method.POST) {
            // Logs at most the first 200 characters of the form fields plus their full length. For
            // example, a 350-character map logs 200 characters and "Length: 350".
            Logger.log(TAG, "post params: " + (stringParams == null ? "null" : (stringParams.toString().substring(0, Math.min(stringParams.toString().length(), 200))) + "  Length: " + stringParams.toString().length()));
        }
        RequestManager.getInstance().addRequest(request);
        // Read only after the request is queued, and cancel() relies on this value.
        requestTag = (int) request.getTag();
    }

    private void buildUrl() {
        StringBuilder builder = new StringBuilder(url);
        if (method == Request.Method.GET) {
            if (params != null && params.size() > 0) {
                builder.append("?");
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    // Values are URL-encoded and joined in map iteration order, e.g. {a=1, b=x y}
                    // gives "url?a=1&b=x%20y"; a null value becomes "null".
                    builder.append(key + "=" + Uri.encode(String.valueOf(value)) + "&");
                }
                // Removes the trailing '&' left by the loop.
                builder.deleteCharAt(builder.length() - 1);
            }
        } else {
            if (params != null) {
                // Non-GET requests get a fresh string map on each build. With null params,
                // stringParams keeps its earlier value, which is null at first.
                stringParams = new HashMap<>();
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    stringParams.put(key, value != null ? value.toString() : null);
                }
            }
        }
        fullUrl = builder.toString();
    }

    @Override
    public void cancel() {
        canceled = true;
        // Sets the flag first, then drops the queued request by the tag saved in execute(); before
        // execute() that tag is -1.
        RequestManager.getInstance().cancelRequestsById(requestTag);
    }

    protected boolean isSuccess(JSONObject response) {
        // Every reply counts as success here, and subclasses override this to check the body.
        return true;
    }

    protected T parseResponse(JSONObject response) {
        if (response instanceof JSONObject) {
            // The default result is the JSON object itself, so T must be JSONObject unless a
            // subclass overrides this.
            return (T) response;
        } else {
            return null;
        }
    }

    public T getCachedResponse() {
        // Rebuilds fullUrl from the current URL and params, so the lookup uses the URL that
        // execute() would send.
        buildUrl();
        // Returns null when there is no entry, when the bytes cannot be decoded, or when they do
        // not parse as a JSON object. A hit goes through parseResponse().
        Cache.Entry entry = RequestManager.getInstance().getRequestQueue().getCache().get(fullUrl);
        if (entry != null) {
            try {
                String json = new String(entry.data, "UTF-8");
                try {
                    JSONObject response = new JSONObject(json);
                    Logger.log(TAG, "cache: " + response);
                    return parseResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public CancellableRequest<T> setShouldCache(boolean value) {
        shouldCache = value;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        // Merges into an existing map. Otherwise it stores the caller's map itself, so later puts,
        // such as those made by subclasses, write into that map.
        if (this.params != null) {
            this.params.putAll(params);
        } else {
            this.params = params;
        }
    }

    @Override
    public Boolean isCanceled() {
        return canceled;
    }

    /**
     * Only switches to POST; GET is the default and no method here sets it back.
     */
    protected CancellableRequest<T> setPost() {
        method = Request.Method.POST;
        return this;
    }

    public CancellableRequest<T> setLifeCycleTag(Object value) {
        lifeCycleTag = value;
        return this;
    }

    public void setCallback(ApiCallback<T> callback) {
        this.callback = new SoftReference<>(callback);
    }

    // a non-zero "code" in the response is broadcast as a ForceLogoutEvent
    void handleErrorCode(JSONObject response) {
        // Precondition: response is not null. A missing code reads as 0 and posts nothing.
        int errorCode = response.optInt("code", 0);
        if (errorCode != 0) {
            SessionManager.getInstance().getEventBus().post(new ForceLogoutEvent(errorCode));
        }
    }
}
