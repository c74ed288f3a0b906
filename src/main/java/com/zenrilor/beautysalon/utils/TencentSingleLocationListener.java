/*
 * Receives Tencent location fixes, counting them down from 10, and removes itself from the manager
 * once a fix is accurate to 40 or less or the tenth fix arrives; each fix reaches the callback
 * with a completed flag.
 */
package com.zenrilor.beautysalon.utils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * Tencent location listener. Only responsible for location retrieval
 */
final class TencentSingleLocationListener implements TencentLocationListener {

	// Location manager
	final TencentLocationManager locationManager;
	
	// Callback
	final TencentLocationCallback callback;
	
	int remainingUpdates;
	
	TencentSingleLocationListener(TencentLocationManager locationMgr, TencentLocationCallback callback) {
		this.locationManager = locationMgr;
		this.callback = callback;
		this.remainingUpdates = 10;
	}
	
	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		System.out.println("onLocationChanged: "+location);
		remainingUpdates--;
		
		boolean completed = false;
		// Accuracy of 40 or less ends tracking early; otherwise remainingUpdates, starting at 10,
		// reaches 0 on the tenth call and ends tracking then.
		if (location.getAccuracy() <= 40 
				|| remainingUpdates == 0) {
			completed = true;
			// Remove updates
			System.out.println("removeUpdates arg0.getAccuracy():"+location.getAccuracy());
			locationManager.removeUpdates(this);
		}
		if (callback != null)
			callback.onLocationResult(location, completed);
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		// do nothing
	}
}
