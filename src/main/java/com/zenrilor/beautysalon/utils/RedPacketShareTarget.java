/*
 * Picasso target for red packet sharing. It shows a wait dialog while the image loads, then opens
 * the share dialog with the packet's share URL and the title and description already chosen by
 * ShareHelper.shareRedPacket. The caller's callback is passed straight to the dialog's buttons. A
 * failed load shares without an image, and a finishing activity gets no dialog.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenrilor.beautysalon.model.RedPacket;
import com.r0adkll.postoffice.model.Delivery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class RedPacketShareTarget implements Target {
	final Context context;
	final RedPacket packet;
	final String title;
	final String description;
	/**
	 * May be null; the click listeners check for that before calling it.
	 */
	final ShareCallback callback;
	Delivery shareDialog;
	
	RedPacketShareTarget(Context context, RedPacket packet, String title, String description, ShareCallback callback) {
		this.context = context;
		this.packet = packet;
		this.title = title;
		this.description = description;
		this.callback = callback;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// Only an Activity context shows the wait dialog, so dismissal is limited to that case.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
	
		ShareHelper.showShareDialog(context, packet.getWeixinShareUrl(), title, description, bitmap, callback);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
		
		ShareHelper.showShareDialog(context, packet.getWeixinShareUrl(), title, description, null, callback);
		return;
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		if (context instanceof Activity) {
			shareDialog = DialogUtils.showWaitDialog((Activity)context);
		}
	}

}
