/*
 * Keeps one process-wide TidInfo holding a tid and a client key, loaded by the first getTidInfo
 * call from a TidDbHelper store keyed by the device's imei and imsi. On that first load, a missing
 * client key is replaced by one from generateClientKey, and the pair is written back so that later
 * loads find it. save writes the current pair under the same device keys. clearTidInfo deletes the
 * stored row but leaves the cached instance as it is.
 */
package com.alipay.sdk.tid;

import android.content.Context;
import android.text.TextUtils;

/**
 * 会话凭证。
 */
public class TidInfo {

    private String tid;

    private String clientKey;

    /**
     * Private, so instances come only from getTidInfo.
     */
    private TidInfo() {

    }

    public String getTid() {
        return this.tid;
    }

    public void setTid(String id) {
        this.tid = id;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public void setClientKey(String key) {
        this.clientKey = key;
    }

    public void save(Context ctx) {
        // The helper is closed in finally, even when reading the device ids or saving throws.
        TidDbHelper helper = new TidDbHelper(ctx);
        try {
            String imei = com.alipay.sdk.util.DeviceInfo.getInstance(ctx).getImei();
            String imsi = com.alipay.sdk.util.DeviceInfo.getInstance(ctx).getImsi();
            helper.save(imei, imsi, this.tid, this.clientKey);
        } catch (Exception e) {
            // Failures are printed and swallowed, so a caller cannot tell that nothing was stored.
            e.printStackTrace();

        } finally {
            helper.close();
        }

    }

    /**
     * Synchronized, so two first calls cannot both build and save an instance. Once the instance
     * is set, later calls return it without touching the store.
     */
    public static synchronized TidInfo getTidInfo() {
        TidInfo session;
        if (instance == null) {
            session = (instance = new TidInfo());

            Context ctx = com.alipay.sdk.sys.GlobalContext.getInstance().getContext();

            TidDbHelper helper = new TidDbHelper(ctx);
            String imei = com.alipay.sdk.util.DeviceInfo.getInstance(ctx).getImei();
            String imsi = com.alipay.sdk.util.DeviceInfo.getInstance(ctx).getImsi();

            session.tid = helper.getTid(imei, imsi);
            session.clientKey = helper.getClientKey(imei, imsi);
            // 没有保存的值时，生成一个新的。
            if (TextUtils.isEmpty(session.clientKey)) {
                session.clientKey = generateClientKey();
            }

            // 保存到本地。
            helper.save(imei, imsi, session.tid, session.clientKey);
            helper.close();
        }

        return instance;
    }

    /**
     * 清除之前保存的 Session
     */
    public static void clearTidInfo() {
        Context ctx = com.alipay.sdk.sys.GlobalContext.getInstance().getContext();
        String imei = com.alipay.sdk.util.DeviceInfo.getInstance(ctx).getImei();
        String imsi = com.alipay.sdk.util.DeviceInfo.getInstance(ctx).getImsi();

        TidDbHelper helper = new TidDbHelper(ctx);
        helper.delete(imei, imsi);
        helper.close();

    }

    private static TidInfo instance;

    /**
     * 由当前时间生成一个 ID
     */
    public static String generateClientKey() {
        // 当前系统毫秒数的十六进制表示。
        String millis = Long.toHexString(System.currentTimeMillis());

        // Example: an 11-character hex string keeps only its last 10 characters; a string of 10
        // characters or fewer is returned unchanged.
        if (millis.length() > 10) {
            // 太长时只取最后 10 个字符
            millis = millis.substring((millis.length() - 10));
        }

        return millis;
    }

}
