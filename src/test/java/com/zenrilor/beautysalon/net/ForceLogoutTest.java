/*
 * Checks that a reply whose JSON code is 402 ends the session even though the HTTP status is 200.
 * The test serves that reply on every path and points ApiConfig.BASE_URL at the server. It then
 * signs a user in through SessionManager, fires a CityListRequest and polls until the session
 * shows signed out.
 */
package com.zenrilor.beautysalon.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.net.request.CityListRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.PreferenceStore;
import com.zenrilor.beautysalon.utils.RequestManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A failure reply carrying code 402 signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceLogoutTest {

    @Test
    public void failureWithCode402SignsOut() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"msg\":\"fail\",\"code\":402}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The plain Application here runs none of the app's start-up, so the stores and the
            // request queue are set up by hand.
            PreferenceStore.setAppContext(app);
            RequestManager.init(app);
            SessionManager.init(app);
            // Every request built from BASE_URL now goes to this server.
            ApiConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
            SessionManager session = SessionManager.getInstance();
            UserInfo user = new UserInfo().populate(new JSONObject("{\"id\":7}"));
            user.setToken("token-7");
            session.setUserInfo(user, false);
            // Checked before the request, so a later false can only come from the reply.
            assertTrue(session.isLoggedIn());

            new CityListRequest().execute();
            // Up to 200 rounds of 25 ms, about five seconds, idling the main looper so the reply's
            // callback runs; the loop stops early once the user is signed out.
            for (int i = 0; i < 200 && session.isLoggedIn(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(session.isLoggedIn());
        } finally {
            server.stop(0);
        }
    }
}
