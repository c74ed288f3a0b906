/*
 * Picasso target for shop activity sharing. It shows a wait dialog while the small picture loads,
 * then opens the share dialog. The shop's big picture URL serves as the shared link, with
 * ShareHelper's default title and description. No callback is passed, so shop shares trigger
 * nothing after a button tap.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenrilor.beautysalon.model.ShopActivity;
import com.r0adkll.postoffice.model.Delivery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class ShopShareTarget implements Target {
	
	final Context context;
	final ShopActivity shop;
	Delivery shareDialog;
	
	ShopShareTarget(Context context, ShopActivity shop) {
		this.context = context;
		this.shop = shop;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// The wait dialog exists only for an Activity context, and nothing is shown once that
		// activity is finishing.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
		
		ShareHelper.showShareDialog(context, shop.getPictureBig(), 
				ShareHelper.defaultShareTitle, ShareHelper.defaultShareDescription,
				bitmap, null);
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
		
		ShareHelper.showShareDialog(context, shop.getPictureBig(), 
				ShareHelper.defaultShareTitle, ShareHelper.defaultShareDescription,
				null, null);
		return;		
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		if (context instanceof Activity) {
			shareDialog = DialogUtils.showWaitDialog((Activity)context);
		}	
	}
	
}
