/*
 * Click handler for the share dialog's friends button. It records the click, shares the webpage
 * through WeChatShareHelper with the final flag false when the registration check passes, and then
 * dismisses the dialog. It then runs the callback whenever one is set, so a product share is
 * recorded even when the check failed and nothing was shared.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zenrilor.beautysalon.tracking.AdClickRecorder;
import com.r0adkll.postoffice.model.Delivery;

final class WeChatFriendsClickListener implements View.OnClickListener {

	final Context context;
	final String url;
	final String title;
	final String description;
	final Bitmap bitmap;
	final Delivery shareDialog;
	final ShareCallback callback;
	
	WeChatFriendsClickListener(Context context, String url, String title, 
			String description, Bitmap bitmap,
			Delivery shareDialog, ShareCallback callback) {
		this.context = context;
		this.url = url;
		this.title = title;
		this.description = description;
		this.bitmap = bitmap;
		this.shareDialog = shareDialog;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		AdClickRecorder.recordWeChatFriendsClick();
		
		// A failed check has already shown a toast, so no share is attempted.
		if(ShareHelper.ensureWeChatInstalled(context)) {
			WeChatShareHelper.shareWebpage(url, title, description, bitmap, false);
		}
		shareDialog.dismiss();

		if(callback != null) {
			callback.onComplete();
		}
	}

}
