/*
 * Event that LocationHelper posts for each result. On failure the location is null and the city is
 * empty; otherwise locationChanged tells whether the fix moved more than 50 metres.
 */
package com.zenrilor.beautysalon.session;

import android.location.Location;

public class LocationEvent {

    public Location location;
    public String city;
    public boolean locationChanged;

    public LocationEvent(Location location, String city, boolean locationChanged) {
        this.location = location;
        this.city = city;
        this.locationChanged = locationChanged;
    }
}
