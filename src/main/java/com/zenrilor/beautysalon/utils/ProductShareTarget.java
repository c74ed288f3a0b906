/*
 * Picasso target that shows a wait dialog while a product image loads, then replaces it with the
 * share dialog. The dialog uses the product's share link, title and description, with the loaded
 * bitmap, or with no image if loading failed. Its ShareCloseCallback records the share after a
 * share button is tapped. If the activity is already finishing when the load ends, nothing is
 * shown.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenrilor.beautysalon.model.Product;
import com.r0adkll.postoffice.model.Delivery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class ProductShareTarget implements Target {
	final Context context;
	final Product product;
	Delivery shareDialog;
	/**
	 * Created in the constructor with a reference back to this target, so the callback can reach
	 * its context.
	 */
	ShareCallback callback;
	
	ProductShareTarget(Context context, Product product) {
		this.context = context;
		this.product = product;
		this.callback = new ShareCloseCallback(this);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// Only an Activity context gets a wait dialog in onPrepareLoad, so only then is there one
		// to dismiss.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
	
		ShareHelper.showShareDialog(context, product.getWeixinShareLink(), 
				product.getTitle(), product.getDescription(), bitmap, callback);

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
		
		ShareHelper.showShareDialog(context, product.getWeixinShareLink(), 
				product.getTitle(), product.getDescription(), null, callback);
		return;
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		if (context instanceof Activity) {
			shareDialog = DialogUtils.showWaitDialog((Activity)context);
		}
	}
}
