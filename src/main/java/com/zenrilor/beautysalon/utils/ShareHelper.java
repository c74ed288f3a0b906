/*
 * Entry points for sharing products, red packets and shop activities. Each loads an image with
 * Picasso into a Target whose load or failure calls showShareDialog. That method inflates
 * dialog_share into a custom dialog and attaches two click listeners that share the same link,
 * text and bitmap. A red packet with no image skips loading and opens the dialog directly.
 * recordShare sends a RecordShareRequest whose listener credits points.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Product;
import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.model.ShopActivity;
import com.zenrilor.beautysalon.net.request.RecordShareRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.r0adkll.postoffice.model.Delivery;
import com.squareup.picasso.Picasso;

public class ShareHelper {

	static final String TAG = ShareHelper.class.getSimpleName();

	/**
	 * Used as the share title and description for shop activities.
	 */
	public static String defaultShareTitle = "悦颜商家特惠推荐";
	public static String defaultShareDescription = "特惠活动不容错过";

	/**
	 * Sends the request without waiting; the outcome is handled only in
	 * ProductShareRecordListener.
	 */
	public static void recordShare(Context context) {
		RecordShareRequest request = new RecordShareRequest();
		request.setCallback(new ProductShareRecordListener(context));
		request.execute();
	}

	public static void shareProduct(Context context, Product product) {
		if (context == null) {
			return;
		}

		if (product == null) {
			return;
		}
		// The event is tracked before the image loads, so it counts even if no dialog ever
		// appears.
		Analytics.trackEvent("productShared", "productId",
				String.valueOf(product.getId()));
		// download the product image, then share
		Picasso.with(context).load(ImageUrlUtils.resolveImageUrl(product.getLogo()))
				.into(new ProductShareTarget(context, product));
	}

	public static void shareRedPacket(Context context, RedPacket packet, ShareCallback callback) {
		if (context == null) {
			return;
		}
		if (packet == null) {
			return;
		}

		Analytics.trackEvent("redpacketShared");
		String title, description, shareImage;

		// Each field falls back to the general config default on its own. For example, a packet
		// with an empty title but its own image uses the config title together with the packet
		// image.
		if (packet.getWeixinShareTitle().isEmpty()) {
			title = SessionManager.getInstance().getGeneralConfig()
					.getDefaultWeixinTitle();
		} else {
			title = packet.getWeixinShareTitle();
		}
		if (packet.getWeixinShareDesc().isEmpty()) {
			description = SessionManager.getInstance().getGeneralConfig()
					.getDefaultWeixinDescription();
		} else {
			description = packet.getWeixinShareDesc();
		}
		if (packet.getWeixinShareImage().isEmpty()) {
			shareImage = SessionManager.getInstance().getGeneralConfig()
					.getDefaultWeixinImage();
		} else {
			shareImage = packet.getWeixinShareImage();
		}

		// An empty image opens the dialog at once, without an image.
		if (TextUtils.isEmpty(shareImage)) {
			showShareDialog(context, packet.getWeixinShareUrl(), title, description,
					null, callback);
		} else {
			// download the share image, then share
			Picasso.with(context).load(shareImage)
					.into(new RedPacketShareTarget(context, packet, title, description, callback));
		}
	}

	/**
	 * Unlike the other entry points, this tracks no event and passes no share callback, so shop
	 * shares are never recorded.
	 */
	public static void shareShop(Context context, ShopActivity shopActivity) {
		Picasso.with(context).load(ImageUrlUtils.resolveImageUrl(shopActivity.getPictureSmall()))
		.into(new ShopShareTarget(context, shopActivity));
	}
	
	/**
	 * The context must be an Activity, because createShareDialog casts it to one.
	 */
	static void showShareDialog(Context context, String link, String title, String description,
			Bitmap image, ShareCallback callback) {
		View dialogView = createShareDialogView(context);

		Delivery shareDialog = createShareDialog(context, dialogView);

		dialogView.findViewById(R.id.share_to_wx_friends).setOnClickListener(
				new WeChatFriendsClickListener(context, link, title, description, image, shareDialog, callback));
		dialogView.findViewById(R.id.share_to_wx_circle).setOnClickListener(
				new WeChatCircleClickListener(context, link, title, description, image, shareDialog, callback));
	}

	private static View createShareDialogView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.dialog_share, null);
	}
	
	/**
	 * Checks only WeChatShareHelper.isRegistered. On false it shows a toast and returns false, so
	 * the caller skips sharing.
	 */
	static boolean ensureWeChatInstalled(Context context) {
		if (WeChatShareHelper.isRegistered()) {
			return true;
		}
		
		ToastUtils.showToast(context, "分享失败！请检查是否安装微信！");
		return false;
	}

	private static Delivery createShareDialog(Context context, View dialogView) {
		// ButtonMode.NONE gives the dialog no buttons; only the share click listeners dismiss it.
		return DialogUtils.showCustomDialog((Activity)context, "分享到：",
				dialogView, ButtonMode.NONE, null);
	}
}
