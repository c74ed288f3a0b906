/*
 * Base class for multipart uploads. Subclasses supply the parts through MultiPartRequest, and this
 * class decodes the reply into a String and hands it to the listener on delivery. The reply is
 * cached by URL with the server's cache headers. Unlike the form request, parsing here never
 * produces an error.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A multipart request (parts from getFileUploads/getStringUploads) whose reply is delivered as a String.
 */
public abstract class MultiPartStringRequest extends Request<String> implements MultiPartRequest {
	private final Response.Listener<String> mListener;
	private Object mLifeCycleTag;

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public void setLifeCycleTag(Object lifeCycleTag) {
		mLifeCycleTag = lifeCycleTag;
	}

	public Object getLifeCycleTag() {
		return mLifeCycleTag;
	}

	/** The reply is cached under the bare URL. */
	@Override
	public String getCacheKey() {
		return getUrl();
	}

	/** None: the multipart entity brings its own content type (with the boundary). */
	@Override
	public String getBodyContentType() {
		return null;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The reply is decoded with the charset named in the headers, falling back to UTF-8
			// when none is named.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name falls back to the platform default charset instead of
			// failing the request.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
