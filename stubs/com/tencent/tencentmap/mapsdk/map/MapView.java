// Stand-in for the Tencent raster map SDK's MapView: draws no tiles, keeps centre, zoom and markers.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center;
    int zoom;
    private final List<Marker> markers = new ArrayList<>();
    private final MapController controller = new MapController(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    /**
     * Only stores the marker; this view draws none, unlike the SDK's MapView, which shows markers.
     */
    public Marker add(OverlayItem item) {
        Marker marker = new Marker(new LatLng(item.point.getLatitudeE6() / 1E6, item.point.getLongitudeE6() / 1E6),
                item.title, item.snippet);
        markers.add(marker);
        return marker;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
