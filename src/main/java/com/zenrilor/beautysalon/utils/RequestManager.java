package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.FormJsonObjectRequest;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.MultiPartStringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrilor.beautysalon.AppConstants;

/**
 * Singleton: init must run before getInstance, which otherwise returns null.
 */
public class RequestManager {
    private static final String TAG = RequestManager.class.getName();
    private RequestQueue requestQueue;
    private static RequestManager instance;
    private static Context appContext;

    private static int requestCounter;

    /**
     * Each call replaces appContext, but the queue is built only on the first call, using the
     * context given then.
     */
    public static void init(Context context) {
        appContext = context;

        if (instance == null) {
            instance = new RequestManager();
            // Tags start at 0 and rise with every addRequest. Later init calls do not reset them.
            requestCounter = 0;
        }
    }

    /**
     * Reads the static appContext, so init must set it before constructing.
     */
    private RequestManager() {
        if (requestQueue == null) {
            MultiPartStack stack = new MultiPartStack();
            stack.setUserAgentHeader(buildUserAgent(appContext));
            stack.setEnableSslCertificationCheck(AppConstants.SSL_CERTIFICATE_CHECK_ENABLED);
            requestQueue = Volley.newRequestQueue(appContext, stack);
        }
    }

    /**
     * Build user agent for HTTP request
     * @param ctx App context
     */
    private String buildUserAgent(Context ctx) {
        // Example result: MeiDongDong/2.0.15 (CR_OFF; FLV_wandoujia) Android/19
        // <manufacturer>/<product> (<model>; user; <serial>). The flavor check is on a literal, so
        // the FLV part is always added.
        StringBuilder strBuilder = new StringBuilder();
        // APPNAME/[VERSION] ([CR]; [FLV]) [OS version] [Manufacturer]/[Product] ([Model]; [Build Type]; [Serial])

        // Application name/Version
        strBuilder.append("MeiDongDong").append("/").append("2.0.15").append(" ");
        strBuilder.append("(").append(AppConstants.CR_ENABLED ? "CR_ON" : "CR_OFF");
        // Flavor
        strBuilder.append(TextUtils.isEmpty("wandoujia")? "" : "; FLV_wandoujia").append(")").append(" ");
        // OS
        strBuilder.append("Android/").append(Build.VERSION.SDK_INT).append(" ");
        // Manufacturer/Product
        strBuilder.append(Build.MANUFACTURER).append("/").append(Build.PRODUCT).append(" ");
        // Other information
        strBuilder.append("(").append(Build.MODEL).append("; ").append(Build.TYPE).append("; ").append(Build.SERIAL).append(")");

        return strBuilder.toString();
    }

    public synchronized static RequestManager getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Replaces any tag the caller set with the counter value, which cancelRequestsById matches.
     */
    public <T> void addRequest(Request<T> request) {
        request.setTag(requestCounter++);
        getRequestQueue().add(request);
    }

    /**
     * Cancel requests by request ID
     * @param id Request ID
     */
    public void cancelRequestsById(int id) {
        // Does nothing before the queue exists. Cancels requests whose tag equals the boxed id
        // (compared with equals, as ids past 127 box to distinct objects).
        if (requestQueue != null) {
            Logger.info(TAG, "Cancal task ID: " + id);
            requestQueue.cancelAll(request -> Integer.valueOf(id).equals(request.getTag()));
        }
    }

    /**
     * Cancel requests by request tag
     * @param tag Request tag
     */
    public void cancelRequestsByTag(Object tag) {
        if (requestQueue != null) {
            Logger.info(TAG, "Cancal task life cycle tag: " + tag);
            requestQueue.cancelAll(request -> tag.equals(request instanceof MultiPartStringRequest
                    ? ((MultiPartStringRequest) request).getLifeCycleTag()
                    : ((FormJsonObjectRequest) request).getLifeCycleTag()));
        }
    }


}
