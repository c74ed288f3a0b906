// Stand-in for the Getui push SDK: gives this install a client id and hands it to the app's push receiver
// (extras action=10002, clientid), as the SDK's broadcast does.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            // The id here is a random local value kept in preferences, while Getui assigns its
            // client id from its servers after registration.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        send(context, extras);
    }

    /** Test hook: delivers a pass-through message (extras action=10001, payload) as a push would. */
    public void sendPayload(Context context, byte[] payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload);
        send(context, extras);
    }

    private static void send(final Context context, Bundle extras) {
        final Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName())
                .setClassName(context.getPackageName(), "com.zenrilor.beautysalon.utils.PushReceiver")
                .putExtras(extras);
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }
}
