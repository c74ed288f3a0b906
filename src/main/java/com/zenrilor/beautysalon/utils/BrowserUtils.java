/*
 * Builds intents to open a link, fill in the dialer, or show a place on a map. The callers start
 * them.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrilor.beautysalon.ui.activity.ShopMapActivity;

public class BrowserUtils {

    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent createDialIntent(String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission, unlike ACTION_CALL.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /**
     * Opens the position in another map app.
     */
    public static Intent createMapIntent(double lat, double lon, String name) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(name) + ")"));
    }

    /**
     * Opens the shop on the in-app map.
     */
    public static Intent createMapIntent(Context context, double lat, double lon, String name, String address) {
        return ShopMapActivity.createIntent(context, lat, lon, name, address);
    }
}
