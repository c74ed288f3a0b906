/*
 * Broadcast receiver that switches on the "action" int in the intent extras. Action 10001 carries
 * a byte payload that is only logged as text. Action 10002 carries a client id, which is logged
 * and stored on SessionManager. Other actions are ignored.
 */
package com.zenrilor.beautysalon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrilor.beautysalon.session.SessionManager;

public class PushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.debug("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Decodes with the platform default charset.
				String data = new String(payload);
				Logger.debug("GetuiSdkDemo", "Got Payload:" + data);
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.debug("GetuiSdkDemo", "Got ClientID:" + cid);
			// If the "clientid" extra is missing, getString yields null and that null is stored.
			SessionManager.getInstance().setClientId(cid);
			break;
		default:
			break;
		}
	}
}
