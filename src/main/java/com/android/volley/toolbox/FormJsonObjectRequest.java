/*
 * A Volley request that sends a caller-supplied map as its form parameters and parses the reply
 * bytes into a JSONObject. The bytes are decoded with the charset named in the response headers,
 * or UTF-8 if none is named. A parsed reply carries its cache headers and is cached under the URL
 * alone. Two requests to one URL with different params therefore share a cache entry. The
 * lifecycle tag is only stored here, for callers to read back.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose params are sent form-encoded (for POST) and whose reply is parsed as a JSONObject.
 */
public class FormJsonObjectRequest extends Request<JSONObject> {
	private final Map<String, String> mParams;
	private final Response.Listener<JSONObject> mListener;
	private Object mLifeCycleTag;

	public FormJsonObjectRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mParams = params;
		mListener = listener;
	}

	public void setLifeCycleTag(Object lifeCycleTag) {
		mLifeCycleTag = lifeCycleTag;
	}

	public Object getLifeCycleTag() {
		return mLifeCycleTag;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map into the body for methods that send one. It is the map given to
		// the constructor, held by reference.
		return mParams;
	}

	/** The reply is cached under the bare URL, where ApiRequest.getCachedResponse looks it up. */
	@Override
	public String getCacheKey() {
		return getUrl();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// Cache headers from the response decide how long the cached entry is treated as
			// fresh.
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException | JSONException e) {
			// A bad charset or malformed JSON becomes a ParseError for the error listener, not a
			// success.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
}
