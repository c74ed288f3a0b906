// Stand-in for the Tencent raster map SDK's map controller: sets the MapView's centre and zoom.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoom) {
        mapView.zoom = zoom;
        mapView.invalidate();
    }

    public void setCenter(GeoPoint center) {
        mapView.center = center;
        mapView.invalidate();
    }

    /**
     * Jumps at once, unlike the SDK, which animates.
     */
    public void animateTo(GeoPoint center) {
        setCenter(center);
    }
}
