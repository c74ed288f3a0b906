// Stand-in for the Baidu Location SDK's fix; a failed fix has the SDK's invalid coordinates (4.9E-324).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getNetworkLocationType() {
        // Always "wf" in this stub; the Baidu SDK reports the actual network source of each fix.
        return "wf";
    }
}
