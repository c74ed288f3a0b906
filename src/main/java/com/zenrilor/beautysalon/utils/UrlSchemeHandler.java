/*
 * Dispatches in-app links that use the websalon scheme by their host, matched case-insensitively.
 * webMeiBi with gotoTarget=0 opens a browser page at the URL from the session's general config,
 * and weblogin with a non-empty token logs the session in. Any other scheme, host or target, or a
 * missing token, ends in an outdated-version dialog.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.BrowserActivity;

public class UrlSchemeHandler {
    /**
     * Handle a clicked URL with the "websalon:" scheme
     *
     * @param context The Context use to start the Activity.
     * @param url     The URL whose scheme we will handle
     * @return Always true
     */
    public static boolean handleUrl(Context context, String url) {
        if (!url.startsWith("websalon:")) {
            showVersionError(context);
        } else {
            Uri uri = Uri.parse(url);
            final String host = uri.getHost();

            if ("webMeiBi".equalsIgnoreCase(host)) {
                int target = -1;
                try {
                    // A missing or non-numeric gotoTarget throws and leaves target at -1, which
                    // matches no case; gotoTarget=3 likewise falls through to the error dialog.
                    target = Integer.valueOf(uri.getQueryParameter("gotoTarget"));
                } catch (Exception e) {

                }
                switch (target) {
                    case 0:
                        BrowserActivity.start(context, "美币说明", SessionManager.getInstance()
                                .getGeneralConfig().getMeibiDescUrl(), false);
                        return true;
                }//switch

            } else if ("weblogin".equalsIgnoreCase(host)) {
                String token = uri.getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    SessionManager.getInstance().loginWithToken(token);
                    return true;
                }

            }

            showVersionError(context);
        }
        return true;
    }

    private static void showVersionError(Context context) {
        // The dialog needs a live Activity; any other context, or a finishing activity, gets no
        // feedback.
        if (context instanceof Activity == false || ((Activity) context).isFinishing()) {
            return;
        }
        DialogUtils.showMessageDialog((Activity) context,
                "版本过低",
                "该版本不支持此操作，请更新更高版本",
                ButtonMode.POSITIVE_ONLY,
                null
        );
    }
}
