/*
 * Shows a page in a WebView with JavaScript and DOM storage on, and wires in
 * AgreementChromeClient, BrowserWebClient and two script bridges. The URL and whether the overflow
 * menu appears are set through setters before the view is built, and both survive recreation
 * through the saved state. A wait dialog opened in onCreateView is closed by updateProgress once
 * the chrome client reports 100 percent. The WebView is paused, resumed and destroyed alongside
 * the fragment.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.BaseListFragment;
import com.zenrilor.beautysalon.utils.BrowserUtils;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.lang.reflect.Method;

public class AgreementFragment extends BaseListFragment {

    private String url;
    WebView webView;
    private com.r0adkll.postoffice.model.Delivery progressDialog;
    private boolean showOverflowMenu;

    public AgreementFragment() {
        // Needed so that onCreateOptionsMenu is called at all; whether items are actually added
        // depends on showOverflowMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On recreation the setters are not called again, so url and the menu flag come back from
        // the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("KEY_CONTENT_URL");
            showOverflowMenu = savedInstanceState.getBoolean("OVERFLOW_MENU");
        }
        progressDialog = DialogUtils.showWaitDialog(getActivity());
        View view = inflater.inflate(R.layout.fragment_agreements_showing, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new AgreementChromeClient(this));
        webView.setWebViewClient(new BrowserWebClient(this));
        // Page scripts reach these objects under the global names Android and console.
        webView.addJavascriptInterface(new PhotoBridge(this), "Android");
        webView.addJavascriptInterface(new LogBridge(this), "console");
        webView.loadUrl(url);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_CONTENT_URL", url);
        outState.putBoolean("OVERFLOW_MENU", showOverflowMenu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (showOverflowMenu) {
            inflater.inflate(R.menu.browser, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_browser_other) {
            // Any failure to start the external viewer, such as no app handling the intent, ends
            // in a toast instead of a crash. The item counts as handled either way.
            try {
                startActivity(BrowserUtils.createViewIntent(url));
            } catch (Exception e) {
                ToastUtils.showToast(getActivity(), "没有找到其他浏览器软件");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowOverflowMenu(boolean showOverflowMenu) {
        this.showOverflowMenu = showOverflowMenu;
    }

    void updateProgress(int newProgress) {
        // Nothing is done once the fragment is leaving or its activity is finishing. Progress
        // values below 100 are ignored, so the dialog closes only on a complete load.
        if (isDetached() || isRemoving()) {
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            if (newProgress == 100 && progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns true only when the WebView had history and stepped back, so the caller can fall back
     * to its own back handling otherwise.
     */
    public boolean goBackInWebView() {
        boolean res = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            res = true;
        }
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * Calls WebView.onPause by reflection. Any Throwable, including a missing method, is only
     * printed, so pausing never breaks the fragment's lifecycle call; onResumeWebView works the
     * same way for onResume.
     */
    public void onPauseWebView() {
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod("onPause", (Class[]) null);
            m.invoke(webView, (Object[]) null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResumeWebView() {
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.webkit.WebView");
            Method m = c.getMethod("onResume", (Class[]) null);
            m.invoke(webView, (Object[]) null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
