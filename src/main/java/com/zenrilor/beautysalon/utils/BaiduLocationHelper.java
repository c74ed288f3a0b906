/*
 * Starts and stops Baidu location tracking. startLocation builds a client from the static
 * appContext, so setAppContext must run first; it attaches a BaiduSingleLocationListener that
 * decides when to stop, then configures and starts the client and returns it for stopLocation.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class BaiduLocationHelper {
	
	public static Context appContext;
	
	public static void setAppContext(Context appContext) {
		BaiduLocationHelper.appContext = appContext;
	}
	
	/**
	 * Retrieve location data
	 */
	public static LocationClient startLocation(BaiduLocationCallback callback) {
		LocationClient locationClient = new LocationClient(appContext);
		BaiduSingleLocationListener listener = new BaiduSingleLocationListener(locationClient, callback);
		locationClient.registerLocationListener(listener);
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		// A fix every 2000 ms lets the listener's 10-update limit end tracking after about 20
		// seconds.
		option.setScanSpan(2000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		locationClient.setLocOption(option);
		
	    // Start location
	    locationClient.start();
	    
	    return locationClient;
	}
	
	public static void stopLocation(LocationClient locationClient) {
		if (locationClient != null) {
			if (locationClient.isStarted()) 
				locationClient.stop();
		}
	}
}
