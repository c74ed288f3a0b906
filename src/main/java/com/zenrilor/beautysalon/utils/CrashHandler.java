/*
 * Installs itself as the process-wide uncaught exception handler and, for main-thread crashes,
 * records device data and the stack trace, then relaunches the app at the splash screen. init must
 * run first, because it stores the context used for package info and restart and keeps the
 * previous handler for delegation. In debug builds collectAppInfo fills deviceInfo,
 * collectCrashInfo turns it and the stack trace into text, and saveCrashLog appends that text to
 * the KEY_CRASH_LOG preference. uploadCrashLog later sends the stored log, and CrashUploadCallback
 * clears it on success.
 */
package com.zenrilor.beautysalon.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenrilor.beautysalon.AppConstants;
import com.zenrilor.beautysalon.net.request.CustomerAdviseRequest;
import com.zenrilor.beautysalon.ui.activity.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final boolean DEBUG = AppConstants.DEBUG;

    Context context;

    private static CrashHandler sInstance = null;

    /**
     * Handler that was installed before init; crashes on other threads go to it unchanged.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Keys are versionName, versionCode and Build field names; entries persist, and each
     * collectAppInfo call overwrites them key by key.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private static final String TAG = "CrashHandler";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {

        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context cx) {
        context = cx;

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (AppConstants.CRASH_HANDLER_ENABLED) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only main-thread crashes get logging and a restart; background-thread crashes pass to
        // the previous handler, or are dropped if there is none.
        if (thread != Looper.getMainLooper().getThread()) {

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            // handleException returns false only for a null throwable; if there is also no
            // previous handler, control still falls to the restart branch.
            if (!handleException(ex) && defaultHandler != null) {

                defaultHandler.uncaughtException(thread, ex);
            } else {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "error : ", e);
                }
                restartApp();
            }
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }


        ex.printStackTrace();

        collectAppInfo(context);

        // start() runs the report thread alongside the collectCrashInfo call below, so the two
        // proceed concurrently.
        new CrashReportThread(this).start();

        collectCrashInfo(ex);

        return true;
    }

    public void collectAppInfo(Context context) {
        if (DEBUG) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null"
                            : pi.versionName;
                    String versionCode = pi.versionCode + "";
                    deviceInfo.put("versionName", versionName);
                    deviceInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "an error occurred when collect package info", e);
            }
            // Reads every declared field of Build with a null receiver; a non-static field or a
            // null value throws, is logged and is skipped.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    deviceInfo.put(field.getName(), field.get(null).toString());
                } catch (Exception e) {
                    Log.e(TAG, "an error occurred when collect crash info", e);
                }
            }
        }
    }

    private String collectCrashInfo(Throwable ex) {
        if (DEBUG) {
            // Text is one key=value line per deviceInfo entry, in HashMap order, followed by the
            // stack trace of ex and then of each cause in turn.
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
            }

            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            sb.append(writer.toString());
            saveCrashLog(sb);
        } else {
            return "";
        }
        return null;
    }

    private void saveCrashLog(StringBuffer sb) {
        if (DEBUG) {
            String original = (String) PreferenceStore.getObject("KEY_CRASH_LOG");
            String thisCrash = sb.toString();
            // The new report is appended after a blank line: stored A plus crash B gives A, a
            // blank line, then B; an empty store gives just B.
            String errLog = (TextUtils.isEmpty(original) ? "" : original + "\n\n")
                    + thisCrash;

            PreferenceStore.putObject("KEY_CRASH_LOG", errLog);

            Logger.debug(TAG, "Saving crash log. Length: " + errLog.length());
        }
    }

    public void uploadCrashLog() {
        if (DEBUG) {
            // Nothing is sent when the stored log is empty, which is the state CrashUploadCallback
            // leaves after a successful upload.
            String errLog = (String) PreferenceStore.getObject("KEY_CRASH_LOG");
            if (!TextUtils.isEmpty(errLog)) {

                Logger.debug(TAG, "Uploading crash log: Length:" + errLog.length());

                CustomerAdviseRequest request = new CustomerAdviseRequest(errLog);
                request.setCallback(new CrashUploadCallback(this));
                request.execute();
            }
        }
    }

    private void restartApp() {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK drops the
        // old activity stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A random request code keeps this PendingIntent from matching an earlier one, and
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent restartIntent = PendingIntent.getActivity(
                context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 15000,
                restartIntent);
        // Ends the process with status 2; the alarm scheduled above is held by the system and
        // launches SplashActivity in a new process.
        System.exit(2);
    }

}
