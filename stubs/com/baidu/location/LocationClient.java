// Stand-in for the Baidu Location SDK's client: reports the position of the System properties location.lat / location.lon
// (optional location.accuracy, default 30 m, and location.city) on the main thread; without them every fix fails.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String lat = System.getProperty("location.lat");
            String lon = System.getProperty("location.lon");
            BDLocation location = lat == null || lon == null
                    ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, null)
                    : new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon),
                    Float.parseFloat(System.getProperty("location.accuracy", "30")), System.getProperty("location.city"));
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored here, while the Baidu client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }
}
