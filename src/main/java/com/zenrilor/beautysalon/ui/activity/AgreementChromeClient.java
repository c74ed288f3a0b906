/*
 * Bridges a WebView's page events into the owning AgreementFragment. Load progress is forwarded so
 * the fragment can close its wait dialog. JavaScript alert and confirm calls become app dialogs
 * whose buttons resolve the pending JsResult. File-input requests are handed to the image picker
 * through the host BrowserActivity.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;

class AgreementChromeClient extends WebChromeClient {

    final AgreementFragment fragment;

    AgreementChromeClient(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.updateProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (view.getContext() != null && !((Activity) fragment.webView.getContext()).isFinishing()) {
            // Returning true below tells the WebView the app owns this dialog; the page's alert
            // call waits until JsAlertCallback confirms the result.
            DialogUtils.showMessageDialog((Activity) fragment.webView.getContext(), "提示", message, ButtonMode.POSITIVE_ONLY, new JsAlertCallback(this, result));

        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        if (view.getContext() != null && !((Activity) fragment.webView.getContext()).isFinishing()) {
            // The positive button resolves the page's confirm() as true and the negative one as
            // false, through JsConfirmCallback.
            DialogUtils.showMessageDialog((Activity) fragment.webView.getContext(), "提示", message, ButtonMode.POSITIVE_AND_NEGATIVE, new JsConfirmCallback(this, result));
        }
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // The cast requires the host to be a BrowserActivity. The wait dialog and the callback are
        // stored on its fields because the picker result arrives at that activity under request
        // code 1.
        BrowserActivity browserActivity = (BrowserActivity) fragment.getActivity();
        browserActivity.pickerWaitDialog = DialogUtils.showWaitDialog(fragment.getActivity(), false, null);
        browserActivity.filePathCallback = filePathCallback;
        Intent intent = ImagePickerActivity.createIntent(fragment.getActivity(), false, 1, false);
        browserActivity.startActivityForResult(intent, 1);
        return true;
    }
}
