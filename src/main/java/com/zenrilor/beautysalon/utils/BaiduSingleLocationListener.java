/*
 * Counts down location fixes and stops the client once one is precise enough or the budget runs
 * out, passing every fix to the callback with a completed flag.
 */
package com.zenrilor.beautysalon.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Baidu location listener. Only responsible for location retrieval
 */
final class BaiduSingleLocationListener implements BDLocationListener {

	// Location client
	final LocationClient locationClient;
	
	// Callback
	final BaiduLocationCallback callback;
	
	int remainingUpdates;
	
	BaiduSingleLocationListener(LocationClient locationClient, BaiduLocationCallback callback) {
		this.locationClient = locationClient;
		this.callback = callback;
		this.remainingUpdates = 10;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		System.out.println("onLocationChanged: "+bdLocation);
		remainingUpdates--;
		
		boolean completed = false;
		
		// Stops on a radius of 40 or less, or on the tenth fix: remainingUpdates starts at 10 and
		// reaches 0 on that call.
		if (bdLocation.getRadius() <= 40 || remainingUpdates == 0) {
			completed = true;
			// Stop updates
			System.out.println("removeUpdates arg0.getAccuracy():" + bdLocation.getRadius());
			locationClient.stop();
		}
		
		if (callback != null) {
			callback.onLocationResult(bdLocation, completed);
		}
		
	}

}
