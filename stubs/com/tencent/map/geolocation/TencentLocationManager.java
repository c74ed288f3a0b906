// Stand-in for the Tencent Location SDK's manager: reports the position of the System properties location.lat / location.lon
// (optional location.accuracy, default 30 m, location.city, location.address) on the main thread at the request's interval;
// without them each report is an error with a 0,0 fix.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
        // Only stored here, so fixes carry the property values unchanged, while Tencent converts
        // fixes to the chosen coordinate system.
        this.coordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                String lat = System.getProperty("location.lat");
                String lon = System.getProperty("location.lon");
                handler.postDelayed(this, request.getInterval());
                if (lat == null || lon == null) {
                    listener.onLocationChanged(new TencentLocation(0, 0, 0, null, null), TencentLocation.ERROR_UNKNOWN, "no position");
                } else {
                    listener.onLocationChanged(new TencentLocation(Double.parseDouble(lat), Double.parseDouble(lon),
                            Float.parseFloat(System.getProperty("location.accuracy", "30")),
                            System.getProperty("location.city"), System.getProperty("location.address")), TencentLocation.ERROR_OK, "OK");
                }
            }
        };
        updates.put(listener, fix);
        handler.post(fix);
        // Always 0 here; Tencent returns a nonzero code when registration fails.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable fix = updates.remove(listener);
        if (fix != null) {
            handler.removeCallbacks(fix);
        }
    }
}
