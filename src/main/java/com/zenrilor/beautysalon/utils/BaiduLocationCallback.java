package com.zenrilor.beautysalon.utils;

import com.baidu.location.BDLocation;

/**
 * Baidu location callback
 */
public interface BaiduLocationCallback {
	/**
	 * On location retrieval result
	 * @param location           Current location
	 * @param completed          Is the retrieval completed
	 */
	void onLocationResult(BDLocation location, boolean completed);
}
