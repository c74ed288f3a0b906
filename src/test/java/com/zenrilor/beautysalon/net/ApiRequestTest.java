/*
 * Tests ApiRequest against a local HttpServer that logs each request and answers every path with a
 * fixed JSON success. The handler holds each reply until the release latch opens or five seconds
 * pass. Tests that count down at once therefore get normal replies, while the cancel tests fire
 * requests and cancel them while the server still holds them. Replies are delivered through the
 * main looper, and waitFor idles that looper until a callback records its thread.
 */
package com.zenrilor.beautysalon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.net.request.GeneralConfigRequest;
import com.zenrilor.beautysalon.utils.RequestManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ApiRequest through the served Volley queue against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {

    HttpServer server;
    /**
     * Keyed by path for the Content-Type and body, and by path plus "?" for the raw query; the
     * server's thread writes it under the map's lock.
     */
    final Map<String, String> bodies = new HashMap<>();
    /**
     * Each test opens this when it wants replies; until then the handler waits, at most five
     * seconds per request.
     */
    final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The result of await is ignored, so after five seconds the reply goes out even if
                // the latch never opened.
                release.await(5, TimeUnit.SECONDS);
                synchronized (bodies) {
                    bodies.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("Content-Type")
                            + "\n" + read(exchange.getRequestBody()));
                    bodies.put(exchange.getRequestURI().getPath() + "?", exchange.getRequestURI().getRawQuery());
                }
                byte[] reply = "{\"code\":0,\"msg\":\"好\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        // Sets up the RequestManager queue that execute hands the requests to.
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsFormParamsAndCallsBackOnMainThread() throws Exception {
        release.countDown();
        Callback callback = new Callback();
        ApiRequest<JSONObject> request = request("/post", "screen", callback);
        // setPost comes before execute, so the params are sent as a form body.
        request.setPost();
        Map<String, Object> params = new HashMap<>();
        // A space and non-ASCII text check that the form encoding survives the round trip.
        params.put("name", "张 三");
        params.put("count", 2);
        request.setParams(params);
        request.execute();

        waitFor(callback);
        // The callback must run on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), callback.thread);
        assertEquals("好", callback.response.getString("msg"));
        String[] sent = bodies.get("/post").split("\n", 2);
        assertTrue(sent[0], sent[0].startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = new HashMap<>();
        // Splits the body into pairs and URL-decodes both sides to get back the sent values; count
        // arrives as the string 2.
        for (String pair : sent[1].split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("张 三", form.get("name"));
        assertEquals("2", form.get("count"));
    }

    @Test
    public void getSendsEachParamValueWhole() throws Exception {
        release.countDown();
        Callback callback = new Callback();
        ApiRequest<JSONObject> request = request("/get", "screen", callback);
        Map<String, Object> params = new HashMap<>();
        // The value contains & and =. Decoding the raw query back to a single search pair shows
        // they were encoded, not split into extra parameters.
        params.put("search", "美甲 & a=b");
        request.setParams(params);
        request.execute();

        waitFor(callback);
        assertEquals("search=美甲 & a=b", URLDecoder.decode(bodies.get("/get?"), "UTF-8"));
    }

    @Test
    public void cancelMarksARunningRequestCanceled() throws Exception {
        ApiRequest<JSONObject> request = request("/c", "screen", new Callback());
        // release is never opened in this test, so the server still holds this request when it is
        // canceled.
        request.execute();
        assertFalse(request.isCanceled());
        request.cancel();
        assertTrue(request.isCanceled());

        MultiPartApiRequest<JSONObject> upload = new MultiPartApiRequest<>();
        upload.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        upload.execute();
        upload.cancel();
        assertTrue(upload.isCanceled());
    }

    @Test
    public void configWithoutListsKeepsItsDefaults() throws Exception {
        ApiRequest<GeneralConfig> request = new GeneralConfigRequest(1);
        // parseResponse is called directly, so no network is used.
        GeneralConfig config = request.parseResponse(new JSONObject("{\"other_configs\":{\"maximum_days_can_order\":7}}"));
        assertEquals(7, config.getMaxDaysCanOrder());
        // With no district, sort or category lists in the reply, districts and sorts still hold
        // one entry each and categories none.
        assertEquals(1, config.getDistricts().size());
        assertEquals(1, config.getSorts().size());
        assertTrue(config.getCategories().isEmpty());
    }

    @Test
    public void cancelByLifeCycleTagStopsQueuedCallback() throws Exception {
        Callback cancelled = new Callback();
        Callback kept = new Callback();
        request("/a", "screen-a", cancelled).execute();
        request("/b", "screen-b", kept).execute();
        // Cancelled while both requests wait in the held server, so no reply can have been
        // delivered yet.
        RequestManager.getInstance().cancelRequestsByTag("screen-a");
        release.countDown();

        waitFor(kept);
        // The extra wait and idle give the cancelled reply time to arrive, so a null thread shows
        // it was dropped rather than late.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(kept.response);
        assertNull(cancelled.thread);
    }

    ApiRequest<JSONObject> request(String path, String lifeCycleTag, Callback callback) {
        ApiRequest<JSONObject> request = new ApiRequest<>();
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // With caching off, every test reaches the server.
        request.setShouldCache(false);
        request.setLifeCycleTag(lifeCycleTag);
        request.setCallback(callback);
        return request;
    }

    static void waitFor(Callback callback) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper each round so that queued deliveries
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (callback.thread == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", callback.thread);
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static class Callback implements ApiCallback<JSONObject> {
        /**
         * Volatile because the polling loop reads these while the delivering thread writes them.
         * onSuccess sets thread last, so a non-null thread means response is already set.
         */
        volatile Thread thread;
        volatile JSONObject response;

        @Override
        public void onSuccess(CancellableRequest<JSONObject> request, JSONObject response) {
            this.response = response;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(CancellableRequest<JSONObject> request, JSONObject response) {
            thread = Thread.currentThread();
        }

        @Override
        public void onError(CancellableRequest<JSONObject> request, VolleyError error) {
            thread = Thread.currentThread();
        }
    }
}
