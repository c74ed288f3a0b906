/*
 * Sends a multipart upload through Volley and hands the reply to a callback through the multipart
 * listeners. The flow mirrors the JSON request: set the URL, params, file uploads and callback,
 * then call execute(), which builds the URL and form strings and queues a MultiPartUploadRequest.
 * That request reads stringUploads and fileUploads from this object whenever Volley asks, so it
 * sees the maps held at that moment. Replies arrive as text and are parsed by the success listener
 * before isSuccess() and parseResponse() run.
 */
package com.zenrilor.beautysalon.net;

import com.android.volley.Request;
import com.android.volley.toolbox.MultiPartStringRequest;
import com.zenrilor.beautysalon.session.ForceLogoutEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.Logger;
import com.zenrilor.beautysalon.utils.RequestManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MultiPartApiRequest<T> implements CancellableRequest<T> {
    static final String TAG = MultiPartApiRequest.class.getName();
    private String url;
    private String fullUrl;
    private Map<String, Object> params;
    /**
     * Starts empty, and buildUrl() only ever replaces it with a new map, so the upload request
     * never gets a null string map.
     */
    Map<String, String> stringUploads = new HashMap<>();
    /**
     * Stays null unless setFileUploads() is called.
     */
    Map<String, File> fileUploads;
    private int requestTag = -1;
    private Boolean canceled = false;
    SoftReference<ApiCallback<T>> callback;
    private Object lifeCycleTag = "PERMANENT";
    /**
     * Defaults to POST here, unlike the JSON request.
     */
    private int method = Request.Method.POST;
    private boolean shouldCache = true;

    public MultiPartApiRequest() {

    }

    public void execute() {
        buildUrl();
        // The upload request keeps this object to read its maps, and the listeners keep it to
        // reach the callback and the parse hooks.
        MultiPartStringRequest request = new MultiPartUploadRequest(this, method, fullUrl, new MultiPartSuccessListener(this), new MultiPartErrorListener(this));
        request.setShouldCache(shouldCache);
        request.setLifeCycleTag(lifeCycleTag);
        Logger.log(TAG, "request: " + fullUrl);
        if (method == Request.Method.POST) {
            Logger.log(TAG, "post params: " + stringUploads);
        }
        RequestManager.getInstance().addRequest(request);
        // Saved after queuing so cancel() can remove the request by this tag. It is -1 before
        // execute().
        requestTag = (int) request.getTag();
    }

    private void buildUrl() {
        StringBuilder builder = new StringBuilder(url);
        if (method == Request.Method.GET) {
            if (params != null && params.size() > 0) {
                builder.append("?");
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    // Values are appended as plain strings without encoding, joined in map
                    // iteration order. For example, {a=1, b=2} gives "url?a=1&b=2", and a null
                    // value becomes "null".
                    builder.append(key + "=" + value + "&");
                }
                // Drops the trailing '&'.
                builder.deleteCharAt(builder.length() - 1);
            }
        } else {
            if (params != null) {
                // A fresh map on each build. With null params, stringUploads keeps its earlier
                // value, which is empty at first.
                stringUploads = new HashMap<>();
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    stringUploads.put(key, value != null ? value.toString() : null);
                }
            }
        }
        fullUrl = builder.toString();
    }

    @Override
    public void cancel() {
        canceled = true;
        RequestManager.getInstance().cancelRequestsById(requestTag);
    }

    protected boolean isSuccess(JSONObject response) {
        // Every parsed reply counts as success here, and subclasses override this.
        return true;
    }

    protected T parseResponse(JSONObject response) {
        if (response instanceof JSONObject) {
            // Returns the parsed object itself, so T must be JSONObject unless a subclass
            // overrides this.
            return (T) response;
        } else {
            return null;
        }
    }


    public MultiPartApiRequest<T> setShouldCache(boolean value) {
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
        // Merges into an existing map, otherwise keeps the caller's map itself, so later puts
        // write into it.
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

    protected MultiPartApiRequest<T> setPost() {
        method = Request.Method.POST;
        return this;
    }

    public MultiPartApiRequest<T> setLifeCycleTag(Object value) {
        lifeCycleTag = value;
        return this;
    }

    public void setCallback(ApiCallback<T> callback) {
        this.callback = new SoftReference<>(callback);
    }

    // a non-zero "code" in the response is broadcast as a ForceLogoutEvent
    void handleErrorCode(JSONObject response) {
        // A null response reads as 0, since the success listener passes null when the reply text
        // is not JSON.
        int errorCode = response == null ? 0 : response.optInt("code", 0);
        if (errorCode != 0) {
            SessionManager.getInstance().getEventBus().post(new ForceLogoutEvent(errorCode));
        }
    }

    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    public void setFileUploads(Map<String, File> fileUploads) {
        this.fileUploads = fileUploads;
    }
}
