/*
 * Resolves a JavaScript alert shown by AgreementChromeClient. The positive button confirms the
 * pending JsResult so the page's alert call returns; the other callbacks do nothing.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.webkit.JsResult;

import com.zenrilor.beautysalon.utils.DialogCallback;

class JsAlertCallback implements DialogCallback {
    final AgreementChromeClient client;

    final JsResult result;

    JsAlertCallback(AgreementChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onPositive() {
        result.confirm();

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onItemSelected(CharSequence text, int index) {

    }
}
