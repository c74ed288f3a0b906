/*
 * Splash screen that picks a splash layout, starts app-wide background work and then moves on
 * after a delay. onPostCreate starts crash log upload, push setup, config, advertisement and user
 * info loading, and location. Each resume posts the navigation task on a Handler and each pause
 * removes it, so the delay starts over after a return. navigateToMain opens MainActivity and
 * finishes the splash.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.zenrilor.beautysalon.AppConstants;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.LocationHelper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.CrashHandler;

public class SplashActivity extends BaseActivity {

    private final Handler handler = new Handler();
    /**
     * Kept in a field so that onPause cancels the same instance that onPostResume posted.
     */
    private final SplashRunnable navigation = new SplashRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectSplashLayout();
        themeColor = R.color.splash_bg;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        CrashHandler.getInstance().uploadCrashLog();
        PushManager.getInstance().initialize(this.getApplicationContext());
        SessionManager.getInstance().loadGeneralConfig();
        SessionManager.getInstance().loadAdvertisements();
        SessionManager.getInstance().refreshUserInfo();
        LocationHelper.getInstance().startLocatingIfIdle();
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        //display splash for a while; a pause cancels it and the next resume posts it again
        handler.postDelayed(navigation, AppConstants.SPLASH_DELAY_MS.intValue());
    }

    @Override
    protected void onPause() {
        // Removing the pending task keeps a paused splash from opening the main screen in the
        // background.
        handler.removeCallbacks(navigation);
        super.onPause();
    }

    final void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash, so back does not return to it.
        finish();
    }

    private void selectSplashLayout() {
        //display splash image based on build type and channel
        if (!"release".contains("debut")) {
            setContentView(R.layout.activity_splash);
        } else if ("wandoujia".contains("baidu")) {
            setContentView(R.layout.splash_baidu);
        } else if ("wandoujia".contains("wandoujia")) {
            setContentView(R.layout.splash_wandoujia);
        } else if ("wandoujia".contains("m360")) {
            setContentView(R.layout.splash_m360);
        } else if ("wandoujia".contains("yingyongbao")) {
            setContentView(R.layout.splash_yingyongbao);
        } else if ("wandoujia".contains("huawei")) {
            setContentView(R.layout.splash_huawei);
        } else if ("wandoujia".contains("lenovo")) {
            setContentView(R.layout.splash_lenovo);
        } else if ("wandoujia".contains("gionee")) {
            setContentView(R.layout.splash_gionee);
        } else if ("wandoujia".contains("sogou")) {
            setContentView(R.layout.splash_gionee);
        } else {
            setContentView(R.layout.activity_splash);
        }
    }
}
