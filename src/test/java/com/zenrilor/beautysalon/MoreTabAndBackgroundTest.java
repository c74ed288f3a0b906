/*
 * Drives the app through AppDriver action strings under Robolectric and checks results in two
 * places: on screen (toasts, text views, the screen dump) and on StartApplication.server, which
 * records feedback, push client ids and tracking records. Every test begins with start, which
 * launches the app and picks a city. The update tests change the Android versions the server
 * reports and always reset them in finally, because the server is shared by later tests. The crash
 * and location tests likewise restore the security manager and clear the location system
 * properties they set.
 */
package com.zenrilor.beautysalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrilor.beautysalon.session.LocationHelper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.BrowserActivity;
import com.zenrilor.beautysalon.ui.activity.ServerConfigurationActivity;
import com.zenrilor.beautysalon.ui.activity.SplashActivity;
import com.zenrilor.beautysalon.utils.PreferenceStore;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The more tab (feedback, about, update, server configuration), the user agreement, and what runs in
 * the background: push client id, crash handling, location, user-action tracking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class MoreTabAndBackgroundTest {

    /** Starts the app and picks the city, as at a first start. */
    static AppDriver start() {
        AppDriver app = new AppDriver();
        app.launch();
        app.perform("tap 上海");
        return app;
    }

    /**
     * Finds the view by id under the current root and casts it, so the id must name a TextView or
     * the cast fails the test.
     */
    static String text(AppDriver app, String id) {
        return ((TextView) app.find(app.root(), id)).getText().toString();
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        AppDriver app = start();
        app.perform("tap tab_button_more");
        app.perform("tap feedback_container");
        // The count is taken after the form is open, so only this test's submissions can change
        // it, and the empty submission must leave it unchanged.
        int before = StartApplication.server.feedback().size();
        app.perform("tap submit_btn");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StartApplication.server.feedback().size());

        app.perform("type feedback_text 希望周末能多开放几个预约时段");
        app.perform("tap submit_btn");
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen().startsWith("== MainActivity"));
        // The entry is matched whole, including the leading "0: " the server puts before the text.
        assertTrue(StartApplication.server.feedback().contains("0: 希望周末能多开放几个预约时段"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AppDriver app = start();
        app.perform("tap tab_button_more");
        app.perform("tap about_app_container");
        assertTrue(app.screen().startsWith("== AboutUsActivity"));
        // Compared whole, so both the 版本 prefix and the full version name in the text must match
        // exactly.
        assertEquals("版本 release_2.0.15", text(app, "version_text"));
    }

    @Test
    public void userAgreementOpensInTheBrowserScreen() {
        AppDriver app = start();
        app.perform("tap tab_button_account");
        app.perform("tap sign_up_button");
        app.perform("tap 用户协议");
        assertTrue(app.top() instanceof BrowserActivity);
        assertEquals("用户协议", app.top().getTitle().toString());
        // The browser loads the agreement page from the same base URL the server serves, so the
        // expected URL is built from getBaseUrl.
        assertEquals(StartApplication.server.getBaseUrl() + "/page/agreement",
                ((WebView) app.find(app.root(), "webview")).getUrl());
    }

    @Test
    public void updateDownloadsWithProgressAndAnUnsignedPackageIsRefused() {
        // Latest 2.1.0 with minimum 2.0.0: the installed 2.0.15 is at or above the minimum, so the
        // update is offered but may be put off, which is why 以后再说 is present.
        StartApplication.server.setAndroidVersion("2.1.0", "2.0.0");
        try {
            AppDriver app = start();
            app.perform("tap tab_button_more");
            assertEquals("检查更新 (新版本2.1.0)", text(app, "check_update_text"));
            app.perform("tap check_update_container");
            assertNotNull(app.find(app.root(), "以后再说"));
            app.perform("tap 下载");
            // The file name is a fixed prefix joined to the offered version, stored in the
            // activity's external cache directory.
            File apk = new File(app.top().getExternalCacheDir(), "updateMDD2.1.0.apk");
            List<String> progress = new ArrayList<>();
            boolean downloaded = false;
            // Polls while the progress dialog is shown, moving time on 200 ms per round. Each
            // round records the percent text and whether bytes have reached the file, because the
            // file is gone by the time the dialog closes.
            while (app.dialog() != null) {
                progress.add(text(app, "progress_text"));
                downloaded |= apk.length() > 0;
                app.settle(200);
            }
            // At least one percent from 1% to 99% must have been shown, so the progress moves
            // through real steps and not just 0% and 100%; the whole list is the failure message.
            assertTrue(progress.toString(), progress.stream().anyMatch(p -> p.matches("[1-9][0-9]?%")));
            assertTrue(downloaded);
            // the stand-in's package is not signed like the app: the installer is not started, the file is deleted
            assertFalse(apk.exists());
            assertTrue(app.screen().startsWith("== MainActivity"));

            // The minimum is now 2.1.0, above the installed 2.0.15, so the dialog offers only 下载
            // with no way to put it off. The city is picked again so the app loads the changed
            // versions.
            StartApplication.server.setAndroidVersion("2.2.0", "2.1.0");
            app.perform("tap btn_city");
            app.perform("tap 北京");
            app.perform("tap tab_button_more");
            assertEquals("检查更新 (新版本2.2.0)", text(app, "check_update_text"));
            app.perform("tap check_update_container");
            assertTrue(app.screen().contains("最新版本：V2.2.0"));
            assertNotNull(app.find(app.root(), "下载"));
            assertNull(app.find(app.root(), "以后再说"));
        } finally {
            // Resets the versions the other tests expect, with latest 2.0.15, so the more tab
            // shows no new version.
            StartApplication.server.setAndroidVersion("2.0.15", "2.0.0");
        }
    }

    @Test
    public void checkUpdateBeforeAnyConfigHasLoadedSaysTheVersionIsTheLatest() {
        AppDriver app = start();
        // a city kept from an earlier start whose config was not kept, with none loaded since
        SessionManager.getInstance().setGeneralConfig(null);
        app.perform("tap tab_button_more");
        app.perform("tap check_update_container");
        // With no config loaded there is no version to compare against, so the check reports the
        // installed one as the latest instead of failing.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen().startsWith("== MainActivity"));
    }

    @Test
    public void versionsCompareNumberByNumberAndMissingStorageIsShown() {
        // Latest 2.0.9 against the installed 2.0.15: compared part by part, 9 is below 15, so no
        // update is offered. A plain string comparison would put "2.0.9" above "2.0.15".
        StartApplication.server.setAndroidVersion("2.0.9", "2.0.0");
        try {
            AppDriver app = start();
            app.perform("tap tab_button_more");
            assertEquals("检查更新 (版本:2.0.15)", text(app, "check_update_text"));

            StartApplication.server.setAndroidVersion("2.1.0", "2.0.9");
            app.perform("tap btn_city");
            app.perform("tap 北京");
            app.perform("tap tab_button_more");
            app.perform("tap check_update_container");
            assertNotNull(app.find(app.root(), "以后再说"));
            // Storage is unmounted only after the update dialog is up, so the check runs when the
            // download starts, not when the dialog opens.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            app.perform("tap 下载");
            app.settle(500);
            assertTrue(app.screen().contains("当前设备无 SD 卡，数据无法下载"));
            app.perform("tap 确定");
            // back on the progress dialog left under the alert closes it
            ShadowDialog.getShownDialogs().forEach(Dialog::cancel);
            app.settle(100);
        } finally {
            StartApplication.server.setAndroidVersion("2.0.15", "2.0.0");
        }
    }

    @Test
    public void serverConfigurationScreenClosesItself() {
        AppDriver app = start();
        List<String> created = new ArrayList<>();
        // Records every activity created from here on, to prove that the server configuration
        // screen is created once and that no other screen follows it.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a.getClass().getSimpleName()); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        app.perform("tap tab_button_more");
        app.perform("tap server_configration_container");
        assertEquals(Collections.singletonList(ServerConfigurationActivity.class.getSimpleName()), created);
        // After it closes itself, the more tab with its server configuration entry is on screen
        // again.
        assertTrue(app.screen().contains("#server_configration_container"));
    }

    @Test
    public void pushClientIdIsUploadedOnEachSignIn() {
        AppDriver app = start();
        String clientId = SessionManager.getInstance().getClientId();
        // The session's client id must be the value kept in the getui preferences under clientid.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("getui", Context.MODE_PRIVATE)
                .getString("clientid", null), clientId);
        signUp(app, "13916000001");
        // The server must hold the device's client id under the new phone right after sign-up.
        assertEquals(clientId, StartApplication.server.pushClientId("13916000001"));

        app.perform("tap profile_container");
        app.perform("tap btn_logout");
        // Logging out must keep the client id, since the second account is expected to upload the
        // same one.
        app.perform("tap OK");
        signUp(app, "13916000002");
        assertEquals(clientId, StartApplication.server.pushClientId("13916000002"));
    }

    static void signUp(AppDriver app, String phone) {
        app.perform("tap tab_button_account");
        app.perform("tap sign_up_button");
        app.perform("type phone_num " + phone);
        app.perform("tap send_verification_code");
        app.perform("type verification_code {sms:" + phone + "}");
        app.perform("type password abc12345");
        app.perform("type confirm_password abc12345");
        app.perform("tap sign_up_btn");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashOnTheMainThreadRestartsTheAppWithoutKeepingTheLog() throws Exception {
        AppDriver app = start();
        int feedback = StartApplication.server.feedback().size();
        // Replaces the security manager so that System.exit throws instead of stopping the JVM.
        // checkPermission is left empty so every other check passes, and the earlier manager is
        // put back in finally.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The crash action throws on the main thread. The app's handler ends with exit, which
            // the manager turns into the SecurityException caught here.
            app.perform("crash 预约列表加载出错");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // The handler must have called exit, with status 2.
        assertEquals(2, exitStatus[0]);
        // The toast may arrive from another thread, so the test waits up to 50 × 20 ms = 1 s for
        // it before asserting.
        for (int i = 0; i < 50 && !"很抱歉，程序出现异常，即将重启".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
        }
        assertEquals("很抱歉，程序出现异常，即将重启", ShadowToast.getTextOfLatestToast());
        // A restart is scheduled through AlarmManager, and the pending intent of the next alarm
        // must target SplashActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.top().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // the app's flags (DEBUG off) keep no crash log, so the next start uploads none
        assertTrue(PreferenceStore.getObject("KEY_CRASH_LOG") == null || "".equals(PreferenceStore.getObject("KEY_CRASH_LOG")));
        // On relaunch no crash log is sent as feedback, so the feedback count is still what it was
        // before the crash.
        app.launch();
        assertEquals(feedback, StartApplication.server.feedback().size());
    }

    @Test
    public void locationIsStoredSentWithTheShopListAndAMoveOfMoreThan50mReloadsIt() {
        // The device's location comes from system properties, which are cleared in finally so
        // later tests set their own.
        System.setProperty("location.lat", "31.2304");
        System.setProperty("location.lon", "121.4737");
        System.setProperty("location.city", "上海市");
        try {
            AppDriver app = start();
            app.perform("tap tab_button_index");
            Activity main = app.top();
            assertEquals(31.2304, LocationHelper.getInstance().getLastKnownLocation().getLatitude(), 1e-6);
            // 864m is the first shop's distance from the first fix, as the home list shows it.
            assertEquals("864m", distance(app, main));

            // Moves 0.0002° north, about 0.0002 × 111 km ≈ 22 m. That is under 50 m, so the last
            // location updates but the shop list is not reloaded and still shows 864m.
            app.perform("locate 31.2306 121.4737");
            app.perform("tap btn_city");
            assertEquals(31.2306, LocationHelper.getInstance().getLastKnownLocation().getLatitude(), 1e-6);
            assertEquals("864m", distance(app, main));

            app.perform("tap 上海");
            // From 31.2306,121.4737 to 31.2400,121.4800 is about 1045 m north and 600 m east,
            // roughly 1.2 km. That is well over 50 m, so the list reloads and the distance becomes
            // 445m.
            app.perform("locate 31.2400 121.4800");
            app.perform("tap btn_city");
            assertTrue(app.screen().startsWith("== SelectCityActivity"));
            Location last = LocationHelper.getInstance().getLastKnownLocation();
            assertEquals(121.48, last.getLongitude(), 1e-6);
            assertEquals("445m", distance(app, main));
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lon");
            System.clearProperty("location.city");
        }
    }

    /**
     * Searches the main activity's own decor view rather than the current root, because the city
     * picker is on top when the distance is read.
     */
    static String distance(AppDriver app, Activity main) {
        return ((TextView) app.find(main.getWindow().getDecorView(), "textView_distance")).getText().toString();
    }

    @Test
    public void clicksAreSentAsRecordsToTheTrackingServer() throws Exception {
        AppDriver app = start();
        int before = StartApplication.server.trackedRecords().size();
        // The ad tap and the four shop taps make five records: repeated taps on the same shop are
        // each sent, not merged.
        app.perform("tap 新用户礼包");
        app.perform("back");
        app.perform("tap tab_button_index");
        for (String shop : new String[] {"丝语美发沙龙", "玉颜美容会所", "丝语美发沙龙", "玉颜美容会所"}) {
            app.perform("tap " + shop);
            app.perform("back");
        }
        List<JSONObject> records = StartApplication.server.trackedRecords();
        assertEquals(before + 5, records.size());
        List<String> sent = new ArrayList<>();
        for (JSONObject r : records.subList(before, records.size())) {
            // getString and getLong throw if a record lacks action or target_id, which fails the
            // test.
            sent.add(r.getString("action") + " " + r.getLong("target_id"));
        }
        assertTrue(sent.toString(), sent.contains("ad_click 2"));
        assertTrue(sent.toString(), sent.contains("shop_click 1"));
    }
}
