/*
 * Starts repeating location updates from the Tencent location SDK, with coordinates in GCJ-02. It
 * uses the context stored earlier in a static field. Each call builds a new listener around both
 * the manager and the caller's callback, registers it, and hands the manager back to the caller.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class TencentLocationHelper {

	public static Context context;

	public static void setContext(Context context) {
		TencentLocationHelper.context = context;
	}
	
	/**
	 * setContext must run first. Updates repeat every 2000 ms, may be answered from cache, and are
	 * registered on the returned manager.
	 */
	public static TencentLocationManager startLocation(TencentLocationCallback callback, int requestLevel) {
		TencentLocationManager locationManager = TencentLocationManager.getInstance(context);
		// The coordinate type is set before the request, so every fix arrives in GCJ-02.
		locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
		TencentSingleLocationListener locationListener = new TencentSingleLocationListener(locationManager, callback);
    	TencentLocationRequest locationRequest = TencentLocationRequest.create();
		locationRequest.setAllowCache(true);
		// requestLevel is passed through unchanged from the caller.
		locationRequest.setRequestLevel(requestLevel);
		locationRequest.setInterval(2000L);
		locationManager.requestLocationUpdates(locationRequest, locationListener);
		// The caller gets the manager that holds the listener, so that is where updates have to be
		// managed from.
		return locationManager;
	}
}
