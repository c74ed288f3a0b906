/*
 * Handles the result of the share-recording request sent by ShareHelper.recordShare. On success it
 * adds any positive points from the response through PointsAndDateUtils; on failure and on error
 * it only logs.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.model.response.RecordShareResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;

import org.json.JSONObject;

final class ProductShareRecordListener implements
		ApiCallback<RecordShareResponse> {

	/**
	 * Passed to PointsAndDateUtils so the points update has a context to notify through.
	 */
	final Context context;
	
	ProductShareRecordListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onSuccess(CancellableRequest<RecordShareResponse> request,
			RecordShareResponse response) {
		Logger.info(ShareHelper.TAG, "record product share success.");

		long pointsToAdd = response.getPointsAdded();
		// A zero or negative value skips the update entirely.
		if(pointsToAdd > 0) {
			PointsAndDateUtils.addPointsAndNotify(context, pointsToAdd);
		}
	}

	@Override
	public void onFailure(CancellableRequest<RecordShareResponse> request,
			JSONObject errorJson) {
		Logger.error(ShareHelper.TAG, "record product share failed.");
	}

	@Override
	public void onError(CancellableRequest<RecordShareResponse> request,
			VolleyError error) {
		Logger.error(ShareHelper.TAG, "record product share error.");
	}
}
