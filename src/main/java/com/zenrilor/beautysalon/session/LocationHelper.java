/*
 * Runs one shared location lookup through the Baidu or Tencent helper and turns each result into a
 * LocationEvent on the session event bus. startLocating passes this object to the helper as its
 * callback. Each onLocationResult treats a null fix, or one near 0,0, as a failure and hands any
 * other fix to handleLocation. handleLocation converts the SDK object to an android Location,
 * swaps it in as the stored last fix, and flags a move of over 50 metres. SessionManager must be
 * initialised before results arrive, since events go through its bus.
 */
package com.zenrilor.beautysalon.session;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zenrilor.beautysalon.model.LocationStorage;
import com.zenrilor.beautysalon.utils.BaiduLocationCallback;
import com.zenrilor.beautysalon.utils.BaiduLocationHelper;
import com.zenrilor.beautysalon.utils.Logger;
import com.zenrilor.beautysalon.utils.PreferenceStore;
import com.zenrilor.beautysalon.utils.TencentLocationCallback;
import com.zenrilor.beautysalon.utils.TencentLocationHelper;
import com.tencent.map.geolocation.TencentLocation;

public class LocationHelper implements TencentLocationCallback, BaiduLocationCallback {

    /**
     * Fixed at BAIDU, so the TENCENT branch in startLocating is not taken while this stays as is.
     */
    private static final LocationProvider defaultProvider = LocationProvider.BAIDU;
    private static final String tag = LocationHelper.class.getName();

    private static LocationHelper instance = new LocationHelper();
    private LocationClient locationClient;
    /**
     * Set by startLocating; stopLocating leaves it set, and only a callback with cancelled true
     * clears it.
     */
    private boolean locating = false;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * Returns true when either location is null, so a first fix counts as moved. Otherwise it
     * compares the distance in metres against 50: 49.9 m gives false and 50.1 m gives true.
     */
    public static boolean isMovedSignificantly(Location currentLocation, Location lastLocation) {
        if (lastLocation == null || currentLocation == null) {
            return true;
        } else {
            float[] results = new float[1];
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude(), results);
            return results[0] > 50;
        }
    }

    /**
     * While a lookup is marked running this does nothing, so repeated calls start at most one SDK
     * request.
     */
    public void startLocating() {
        if (!locating) {
            Logger.d(tag, "Start locating...");
            locating = true;
            switch (defaultProvider) {
                case BAIDU:
                    // Keeps the returned client so that stopLocating can stop it.
                    locationClient = BaiduLocationHelper.startLocation(this);
                    break;
                case TENCENT:
                    TencentLocationHelper.startLocation(this, 4);
                    break;
            }
        }
    }

    /**
     * Same guard as startLocating, which already checks the flag itself.
     */
    public void startLocatingIfIdle() {
        if (!locating) {
            startLocating();
        }
    }

    /**
     * Only the Baidu provider can be stopped here; a null client means there is nothing to stop.
     */
    public void stopLocating() {
        if (locating) {
            switch (defaultProvider) {
                case BAIDU:
                    if (locationClient != null) {
                        BaiduLocationHelper.stopLocation(locationClient);
                    }
                    break;
            }
        }
    }

    public Location getLastKnownLocation() {
        // Reads the fix that handleLocation saves under the same key; returns null before any fix
        // is stored.
        LocationStorage storage = (LocationStorage) PreferenceStore.getObject("LAST_TIME_LOCATION");
        return storage == null ? null : toLocation(storage);
    }

    @Override
    public void onLocationResult(BDLocation location, boolean cancelled) {
        // A result with cancelled false keeps the flag set, so further startLocating calls stay
        // no-ops.
        locating = !cancelled;
        // A fix within 0.01 degrees of both zero lines counts as no fix. For example, 0.005,
        // -0.003 posts a failure event, while 0.005, 30.2 is handled normally.
        if (location == null || (Math.abs(location.getLatitude()) < 0.01 && Math.abs(location.getLongitude()) < 0.01)) {
            SessionManager.getInstance().getEventBus().post(new LocationEvent(null, "", false));
        } else {
            handleLocation(location);
        }
    }

    @Override
    public void onLocationResult(TencentLocation location, boolean cancelled) {
        locating = !cancelled;
        if (location == null || (Math.abs(location.getLatitude()) < 0.01 && Math.abs(location.getLongitude()) < 0.01)) {
            SessionManager.getInstance().getEventBus().post(new LocationEvent(null, "", false));
        } else {
            handleLocation(location);
        }
    }

    /**
     * Accepts only Tencent or Baidu location objects; any other type throws before anything is
     * stored.
     */
    public void handleLocation(Object location) {
        Location loc;
        String city;
        LocationStorage current;
        if (location instanceof TencentLocation) {
            current = new LocationStorage((TencentLocation) location);
            loc = toLocation((TencentLocation) location);
            city = ((TencentLocation) location).getCity();
        } else if (location instanceof BDLocation) {
            current = new LocationStorage((BDLocation) location);
            loc = toLocation((BDLocation) location);
            city = ((BDLocation) location).getCity();
        } else {
            throw new RuntimeException("Unsupported location type.");
        }

        // Read the previous location before it is overwritten by the new one
        LocationStorage previous = (LocationStorage) PreferenceStore.getObject("LAST_TIME_LOCATION");
        // Saved before the comparison, so the next result and getLastKnownLocation both see this
        // fix.
        PreferenceStore.putObject("LAST_TIME_LOCATION", current);

        Location lastLoc = previous == null ? null : toLocation(previous);
        // With no stored previous fix lastLoc is null, so the first result always reports a
        // significant move.
        boolean significant = isMovedSignificantly(loc, lastLoc);
        SessionManager.getInstance().getEventBus().post(new LocationEvent(loc, city, significant));
    }

    private Location toLocation(LocationStorage location) {
        // Restores a stored fix under the provider name network; its time is kept, unlike in the
        // Baidu conversion.
        Location loc = new Location("network");
        loc.setLatitude(location.latitude);
        loc.setLongitude(location.longitude);
        loc.setAccuracy(location.accuracy);
        loc.setTime(location.time);
        return loc;
    }

    private Location toLocation(TencentLocation location) {
        Location loc = new Location(location.getProvider());
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        loc.setAccuracy(location.getAccuracy());
        loc.setTime(location.getTime());
        return loc;
    }

    private Location toLocation(BDLocation location) {
        // Baidu's network location type becomes the provider name and its radius is used as
        // accuracy. No time is set, so the time stays 0.
        Location loc = new Location(location.getNetworkLocationType());
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        loc.setAccuracy(location.getRadius());
        return loc;
    }
}
