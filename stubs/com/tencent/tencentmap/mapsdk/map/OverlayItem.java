// Stand-in for the Tencent raster map SDK's overlay item (a marker given by point, texts and drawable).
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.drawable.Drawable;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class OverlayItem {
    final GeoPoint point;
    final String title;
    final String snippet;

    /**
     * Ignores drawable; the SDK uses it as icon.
     */
    public OverlayItem(GeoPoint point, String title, String snippet, Drawable marker) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }
}
