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
    public String choosePhoto(String callback, String arg) {
        // The host activity must be a BrowserActivity, or this cast throws.
        BrowserActivity activity = (BrowserActivity) browser.getActivity();

        activity.pickerHelper = DialogUtils.showWaitDialog(browser.getActivity(),
                false, null);
        // The callback name and argument are stored on the activity before the picker starts.
        activity.jsCallbackName = callback;
        activity.jsCallbackArg = arg;

        Intent intent = ImagePickerActivity.createIntent(browser.getActivity(),
                false, 1, false);
        // Request code 2: image picked for the page
        activity.startActivityForResult(intent, 2);

        // Always returns an empty string. The picked photo is not returned here.
        return "";
    }
}
