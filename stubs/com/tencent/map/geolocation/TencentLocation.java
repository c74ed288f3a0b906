// Stand-in for the Tencent Location SDK's fix.
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;
    public static final int ERROR_UNKNOWN = 404;

    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final String city;
    private final String address;
    private final long time = System.currentTimeMillis();

    TencentLocation(double latitude, double longitude, float accuracy, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.city = city;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getProvider() {
        // Always "network" here; Tencent reports "gps" for satellite fixes.
        return "network";
    }
}
