/*
 * Snapshots a position fix from either of two location libraries into four public fields that can
 * be serialized.
 */
package com.zenrilor.beautysalon.model;

import com.baidu.location.BDLocation;
import com.tencent.map.geolocation.TencentLocation;

import java.io.Serializable;
import java.util.Date;

public class LocationStorage implements Serializable {

	private static final long serialVersionUID = 681606029384090831L;

	public double longitude;
	public double latitude;
	public long time;
	public float accuracy;

	public LocationStorage(TencentLocation location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
		time = location.getTime();
        accuracy = location.getAccuracy();
	}

    /**
     * The time comes from the device clock when this object is built, not from the fix, and the
     * fix radius is stored as accuracy.
     */
    public LocationStorage(BDLocation location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        time = new Date().getTime();
        accuracy = location.getRadius();
    }
}
