/*
 * Decides what happens when a page in the fragment's web view follows a link. tel: URLs open
 * through an ACTION_VIEW intent started from the fragment. websalon: URLs go to UrlSchemeHandler
 * with the web view's context. All other URLs load in the same view, and resource requests keep
 * the default handling.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrilor.beautysalon.utils.UrlSchemeHandler;

class BrowserWebClient extends WebViewClient {
    final AgreementFragment browser;

    BrowserWebClient(AgreementFragment browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browser.startActivity(intent);
        } else if (url.startsWith("websalon:")) {
            UrlSchemeHandler.handleUrl(browser.webView.getContext(), url);
        } else {
            view.loadUrl(url);
        }

        // Always true, so the web view never navigates on its own; other URLs load only through
        // the explicit loadUrl call above.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
