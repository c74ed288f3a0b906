/*
 * Runs once when the process starts. The three SessionManager checks run first, before any helper
 * is given a context. After that, each helper receives the application context, so none of them
 * holds an Activity. The two WeChatShareHelper calls come last, with the app id read from manifest
 * meta-data before register runs.
 */
package com.zenrilor.beautysalon;

import android.app.Application;

import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.AppResources;
import com.zenrilor.beautysalon.utils.BaiduLocationHelper;
import com.zenrilor.beautysalon.utils.ChineseTextUtils;
import com.zenrilor.beautysalon.utils.CrashHandler;
import com.zenrilor.beautysalon.utils.PreferenceStore;
import com.zenrilor.beautysalon.utils.RequestManager;
import com.zenrilor.beautysalon.utils.TencentLocationHelper;
import com.zenrilor.beautysalon.utils.WeChatShareHelper;

/**
 * Starts the app's parts in the order their constructors need: the store, the request queue, then
 * the session, which reads both.
 */
public class SalonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // These checks run before any initialisation, so nothing after them has been set up when
        // they execute.
        SessionManager.verifyPackageName(getPackageName());
        SessionManager.checkDebugger();
        SessionManager.enforceNonDebuggable(getApplicationInfo());

        PreferenceStore.setAppContext(this);
        RequestManager.init(this);
        SessionManager.init(this);
        // The crash handler is installed after the store, the request queue and the session exist.
        CrashHandler.getInstance().init(this);
        BaiduLocationHelper.setAppContext(this);
        TencentLocationHelper.setContext(this);
        AppResources.setAppContext(this);
        ChineseTextUtils.setAppContext(this);
        // Keep this call before register, which comes after it.
        WeChatShareHelper.loadAppIdFromMetaData(this);
        WeChatShareHelper.register(this);
    }
}
