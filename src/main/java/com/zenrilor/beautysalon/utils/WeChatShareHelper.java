package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.SessionManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat share helper
 *
 */
public class WeChatShareHelper {
	
	/**
	 * Null until loadAppIdFromMetaData runs, which must come before register or createApi.
	 */
	private static String appId;

	private static IWXAPI wxApi;
	
	private static boolean registered = false;

	/**
	 * Register WeChat API
	 * @param context     Context
	 */
	public static void register(Context context) {
		// Replaces any earlier instance. registered is true only if registration succeeds, WeChat
		// is installed and its API is supported. shareWebpage and sendPayRequest use this shared
		// instance.
		wxApi = WXAPIFactory.createWXAPI(context, appId, false);
		registered = wxApi.registerApp(appId) && wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}
	
	/**
	 * Returns a separate instance that is not stored, or null when any of the three checks fails.
	 */
	public static IWXAPI createApi(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
		if ((api.registerApp(appId) && api.isWXAppInstalled() && api.isWXAppSupportAPI()))
			return api;
		else
			return null;
	}
	
	public static void loadAppIdFromMetaData(Context context) {
		ApplicationInfo ai = null;
		try {
			// If the package lookup fails, appId keeps its previous value.
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (ai != null) {
			appId = ai.metaData.getString("WeixinAppID");
		}
	}
	
	/**
	 * Is it already registered
	 */
	public static boolean isRegistered() {
		return registered;
	}
	
	/**
	 * Build transaction ID
	 * @param transactionHeader
	 *            transaction ID header
	 * @return transaction ID
	 */
	private static String buildTransaction(final String transactionHeader) {
		// "webpage" at 1400000000000 ms gives "webpage1400000000000"; null gives just the millis.
		return transactionHeader == null ? String.valueOf(System
				.currentTimeMillis()) : transactionHeader
				+ String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Send to WeChat
	 * 
	 * @param webPageUrl         URL
	 * @param title              Title
	 * @param description        Description
	 * @param bitmap             Thumbnail
	 * @param appTimeline        Chatting with friend(false)/App timeline(true)
	 */
	public static void shareWebpage(String webPageUrl, String title,
			String description, Bitmap bitmap, boolean appTimeline) {
		// Build WeChat URL object 
		final WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = webPageUrl;
		
		// Build WeChat sends object
		final WXMediaMessage mediaMessage = new WXMediaMessage(
				webpageObject);
		// truncate title to 249 characters
		mediaMessage.title = title.length() > 249 ? title.substring(0, 249) + "..." : title;
				// truncate description to 500 characters
		mediaMessage.description = description != null && description.length() > 500 ? description.substring(0, 500) + "..." : description;
		// The thumbnail must be at most 32768 bytes. Tries 128, then 96, then the launcher icon,
		// whose size is not checked. Scaled copies are recycled, but the caller's bitmap never is.
		if (bitmap != null) {
			// thumbnail byte stream, no more than 32K bytes
			Bitmap thumbBitmap = BitmapFileUtils.scaleBitmap(bitmap, 128);
			mediaMessage.thumbData = BitmapUtils.bitmapToPngBytes(thumbBitmap, thumbBitmap != bitmap);
			if (mediaMessage.thumbData == null || mediaMessage.thumbData.length > 32 * 1024) {
				if (thumbBitmap != bitmap) {
					thumbBitmap.recycle();
				}
				thumbBitmap = BitmapFileUtils.scaleBitmap(bitmap, 96);
				mediaMessage.thumbData = BitmapUtils.bitmapToPngBytes(thumbBitmap, thumbBitmap != bitmap);
				if (mediaMessage.thumbData == null || mediaMessage.thumbData.length > 32 * 1024) {
					// Fall back to the launcher icon, recycled after compression
					mediaMessage.thumbData = BitmapUtils.bitmapToPngBytes(
						BitmapFactory.decodeResource(SessionManager.getInstance().getContext().getResources(), R.drawable.ic_launcher),
						true);
				}
			}
		} else {
			// Use the launcher icon, recycled after compression
			mediaMessage.thumbData = BitmapUtils.bitmapToPngBytes(
				BitmapFactory.decodeResource(SessionManager.getInstance().getContext().getResources(), R.drawable.ic_launcher),
				true);
		}
		
		// Build WeChat sends request object
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		// unique transaction ID
		req.transaction = buildTransaction("webpage");
		req.message = mediaMessage;
		// Timeline posts publicly; session sends to a single chat.
		req.scene = appTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		
		// Send request
		wxApi.sendReq(req);
	}
	
	/**
	 * Send payment request via WeChat
	 */
	public static void sendPayRequest(String appId, String partnerId, String prepayId, String packageValue,
			String nonceStr, String timeStamp, String sign) {
		// Values pass through unchanged. appId here is the argument, not the one loaded from
		// meta-data. register must have set wxApi.
		PayReq payRequest = new PayReq();
        payRequest.appId = appId;
        payRequest.partnerId = partnerId;
        payRequest.prepayId = prepayId;
        payRequest.packageValue = packageValue;
        payRequest.nonceStr = nonceStr;
        payRequest.timeStamp = timeStamp;
        payRequest.sign = sign;
        
        wxApi.sendReq(payRequest);
	}
}
