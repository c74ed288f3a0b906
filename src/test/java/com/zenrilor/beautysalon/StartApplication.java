/*
 * Starts the in-process BackendServer once per JVM and points the app at it before
 * SalonApplication's own start-up runs; tests reach the same server through the static field.
 */
package com.zenrilor.beautysalon;

import android.content.Context;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;

import backend.BackendServer;

/**
 * The app as the start and the tests run it: the backend stand-in runs in this JVM, and its address
 * is stored as the app's server URL before the app's own start-up reads it.
 */
public class StartApplication extends SalonApplication {

    /**
     * The field is static, so the server outlives each test's application instance and later
     * onCreate calls reuse it.
     */
    public static BackendServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                // Port 0 lets the system pick a free port; getBaseUrl gives the address actually
                // bound.
                server = BackendServer.start(0);
            }
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so a failed start aborts app creation.
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so the URL is already stored when super.onCreate runs.
        getSharedPreferences("project", Context.MODE_PRIVATE).edit()
                .putString("SERVER_URL", server.getBaseUrl()).commit();
        // the user-action records go to the stand-in too, which serves their path
        System.setProperty("tracking.url", server.getBaseUrl());
        // the device has its shared storage mounted (the update download is saved there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This call must come last, so the app's start-up sees the URL, the property and the
        // storage state set above.
        super.onCreate();
    }
}
