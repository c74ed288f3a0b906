package com.zenrilor.beautysalon.utils;

import com.tencent.map.geolocation.TencentLocation;

/**
 * QQ location callback
 */
public interface TencentLocationCallback {
	/**
	 * On location retrieval result
	 * @param location           Current location
	 * @param completed          Is the retrieval completed
	 */
	void onLocationResult(TencentLocation location, boolean completed);
}
