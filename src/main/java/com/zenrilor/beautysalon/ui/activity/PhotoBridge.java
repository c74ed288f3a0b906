package com.zenrilor.beautysalon.ui.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zenrilor.beautysalon.utils.DialogUtils;

/**
 * JavaScript bridge that lets the page open the image picker with request code 2.
 */
class PhotoBridge {
    final AgreementFragment browser;

    PhotoBridge(AgreementFragment browser) {
        this.browser = browser;
    }

    /**
     * Script calls pick an overload by argument count. With no callback, the name onPhotoPicked is
     * used.
     */
    @JavascriptInterface
    public String choosePhoto() {
        choosePhoto("onPhotoPicked", null);
        return "";
    }

    @JavascriptInterface
    public String choosePhoto(String callback) {
        choosePhoto(callback, null);
        return "";
    }

    @JavascriptInterface
    public String choosePhoto(final String callback, final String arg) {
        // The host activity must be a BrowserActivity, or this cast throws.
        final BrowserActivity activity = (BrowserActivity) browser.getActivity();

        // Script calls arrive on the bridge's own thread, so the dialog, the fields and the picker
        // are handled on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pickerWaitDialog = DialogUtils.showWaitDialog(activity, false, null);
                // The callback name and argument are stored on the activity before the picker starts.
                activity.jsCallbackName = callback;
                activity.jsCallbackArg = arg;

                Intent intent = ImagePickerActivity.createIntent(activity, false, 1, false);
                // Request code 2: image picked for the page
                activity.startActivityForResult(intent, 2);
            }
        });

        // Always returns an empty string. The picked photo is not returned here.
        return "";
    }
}
