package com.zenrilor.beautysalon.ui.activity;

import android.webkit.JavascriptInterface;

/**
 * Exposed to page JavaScript so that the page's log calls find a method to call.
 */
class LogBridge {
    final AgreementFragment browser;

    LogBridge(AgreementFragment browser) {
        this.browser = browser;
    }

    // Messages logged by the page are ignored.
    @JavascriptInterface
    public void log(String msg) {
    }
}
