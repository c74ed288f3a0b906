/*
 * Sends Volley requests that are MultiPartRequest instances through Apache HttpClient, and hands
 * every other request to the parent HurlStack after adding a User-Agent header. On the multipart
 * path, createMultiPartRequest maps the Volley method to an Apache request. setMultiPartBody then
 * fills POST, PUT and PATCH bodies with file and text parts. performMultiPartRequest copies the
 * headers, applies the socket timeout and runs the request on a newly built client. The fields
 * mUserAgent and mEnableSslCertificationCheck are read on each request, so their setters affect
 * requests performed afterwards.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class MultiPartStack extends HurlStack {
	private static final String TAG = MultiPartStack.class.getSimpleName();
	/**
	 * Sent as User-Agent on every request; it stays empty until setUserAgentHeader is called, so
	 * an empty header value goes out by default.
	 */
	private String mUserAgent = "";
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	/**
	 * When true, a plain DefaultHttpClient is built; when false, a client with its own scheme
	 * registry and SSLSocketFactoryEx is built, once per request.
	 */
	private boolean mEnableSslCertificationCheck = true;

	public MultiPartStack() {
		super();
	}

	public MultiPartStack(UrlRewriter urlRewriter) {
		super(urlRewriter);
	}

	public MultiPartStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
		super(urlRewriter, sslSocketFactory);
	}

	/**
	 * 是否使用默认客户端发送请求
	 * @param flag  true 则使用默认客户端，false 使用自定义连接管理的客户端
	 */
	public void setEnableSslCertificationCheck(boolean flag) {

		mEnableSslCertificationCheck = flag;
	}

	/**
	 * Custom method to iterate over map and add it to {@link HttpUriRequest} request headers.
	 *
	 * @param httpRequest
	 * @param map
	 */
	private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> map) {
		for (String key : map.keySet()) {
			httpRequest.setHeader(key, map.get(key));
		}
	}

	/**
	 * Process request and return apache response.
	 * 
	 * @param request
	 * @param additionalHeaders
	 * @return
	 * @throws com.android.volley.AuthFailureError
	 */
	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

		// Any empty map, including the immutable Collections.emptyMap(), is swapped for a mutable
		// HashMap so the put below cannot throw UnsupportedOperationException; a non-empty caller
		// map is modified in place.
		if (additionalHeaders == null || additionalHeaders.equals(Collections.emptyMap()))
			additionalHeaders = new HashMap<String, String>();

		additionalHeaders.put(HTTP.USER_AGENT, this.mUserAgent);

		// Anything that is not a MultiPartRequest goes to HurlStack, already carrying the
		// User-Agent entry.
		if (!(request instanceof MultiPartRequest))
			return super.performRequest(request, additionalHeaders);

		return performMultiPartRequest(request, additionalHeaders);
	}

	public HttpResponse performMultiPartRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

		HttpUriRequest httpRequest = createMultiPartRequest(request, additionalHeaders);
		// Request headers are applied after the additional ones, and setHeader replaces by name,
		// so when both set User-Agent the request's own value wins.
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());

		HttpParams httpParams = httpRequest.getParams();
		int timeoutMs = request.getTimeoutMs();

		// A value of -1 leaves the client's default read timeout; only the socket timeout is set
		// here, not the connect timeout.
		if (timeoutMs != -1)
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);

		SchemeRegistry registry = new SchemeRegistry();
		HttpClient client = null;
		if (mEnableSslCertificationCheck) {
			client = new DefaultHttpClient(httpParams);
		} else {
			try {
				// The empty default-type KeyStore goes to the parent factory, while the TLS
				// context inside SSLSocketFactoryEx is initialised with null managers, so the
				// platform's default managers handle the handshake.
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				org.apache.http.conn.ssl.SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);

				// Ports 80 and 443 are used when the URL gives no port.
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));

				ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
				client = new DefaultHttpClient(ccm, httpParams);
			} catch (Exception e) {
				// 创建失败时使用默认客户端
				e.printStackTrace();
				// Any failure while building the custom client, from the key store or the factory,
				// falls back to the same client the true branch uses.
				client = new DefaultHttpClient(httpParams);
			}
		}
		// A new client and connection manager are created on every call, so connections are not
		// pooled across requests.
		return client.execute(httpRequest);
	}

	/**
	 * Creates a Multipart request based on parameter type.
	 *
	 * @param request Request to process
	 * @return HttpUriRequest
	 * @throws AuthFailureError
	 */
	static HttpUriRequest createMultiPartRequest(Request<?> request, Map<String, String> map) throws AuthFailureError {

		switch (request.getMethod()) {

			case Request.Method.DEPRECATED_GET_OR_POST: {

				byte[] postBody = request.getBody();

				// A null body turns this legacy method into a GET; otherwise it becomes a POST
				// carrying the raw bytes unchanged as a ByteArrayEntity.
				if (postBody != null)
				{
					HttpPost httpPost = new HttpPost(request.getUrl());

					if (request.getBodyContentType() != null) {
						httpPost.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
					}

					httpPost.setEntity(new ByteArrayEntity(postBody));
					return httpPost;
				}
				else
					return  new HttpGet(request.getUrl());
			}

			case Request.Method.POST: {
				HttpPost httpPost = new HttpPost(request.getUrl());

				if (request.getBodyContentType() != null) {
					httpPost.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
				}

				// The body is multipart only for a MultiPartRequest; any other request leaves the
				// POST without an entity.
				setMultiPartBody(httpPost, request);
				return httpPost;
			}

			case Request.Method.DELETE: {
				return new HttpDelete(request.getUrl());
			}

			case Request.Method.GET: {
				return new HttpGet(request.getUrl());
			}

			case Request.Method.PUT: {
				HttpPut putRequest = new HttpPut(request.getUrl());
				if (request.getBodyContentType() != null) {
					putRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
				}

				setMultiPartBody(putRequest, request);
				return putRequest;
			}

			case Request.Method.PATCH: {
				HttpPatch httpPatch = new HttpPatch(request.getUrl());

				if (request.getBodyContentType() != null) {
					httpPatch.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
				}

				setMultiPartBody(httpPatch, request);
				return httpPatch;
			}

			default:
				// Methods not listed above end here, so the request is never sent.
				throw new IllegalStateException("Unknown request method.");
		}
	}

	/**
	 * Creates a Multipart Entity and sets to HttpEntityEnclosingRequestBase request.
	 *
	 * @param httpRequest HttpEntityEnclosingRequestBase instance
	 * @param request Volley request
	 */
	private static void setMultiPartBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) {

		if (request instanceof MultiPartRequest) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			Map<String, File> fileUploads = ((MultiPartRequest) request).getFileUploads();

			if (fileUploads != null) {
				// File parts are added first, so they precede the string parts in the body; each
				// map key becomes the form field name.
				for (Entry<String, File> entry : fileUploads.entrySet()) {
					builder.addPart(entry.getKey(), new FileBody(entry.getValue()));
				}
			}

			// Every string part is declared as UTF-8 text/plain, so non-ASCII values are encoded
			// as UTF-8 bytes.
			ContentType mpContent = ContentType.create("text/plain",
					"UTF-8");

			Map<String, String> stringUploads = ((MultiPartRequest) request).getStringUploads();

			// A string part that fails to build is logged and skipped, and the remaining parts are
			// still added.
			for (Entry<String, String> entry : stringUploads.entrySet()) {
				try {
					builder.addPart(entry.getKey(), new StringBody(entry.getValue(), mpContent));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			httpRequest.setEntity(builder.build());
		}
	}

	public void setUserAgentHeader(String userAgent) {

		this.mUserAgent = userAgent;
	}

	/**
	 * An inner, non-static class; it routes the Apache factory's socket creation through its own
	 * TLS SSLContext and reuses the parent's hostname verifier.
	 */
	class SSLSocketFactoryEx extends org.apache.http.conn.ssl.SSLSocketFactory {

		/**
		 * If TLS is unavailable, getInstance throws NoSuchAlgorithmException while the object is
		 * built, which the constructor declares.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
			super(truststore);

			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			// Wraps an already connected socket in TLS, then checks the host name against the
			// peer's certificate; a mismatch throws an IOException, so the socket is not returned.
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket from the same TLS context.
			return sslContext.getSocketFactory().createSocket();
		}

	}
}
