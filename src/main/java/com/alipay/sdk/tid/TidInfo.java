package com.alipay.sdk.tid;

import android.content.Context;
import android.text.TextUtils;

/**
 * 会话凭证。
 */
public class TidInfo {

    private String b;

    private String c;

    private TidInfo() {

    }

    public String a() {
        return this.b;
    }

    public void a(String id) {
        this.b = id;
    }

    public String b() {
        return this.c;
    }

    public void b(String key) {
        this.c = key;
    }

    public void a(Context ctx) {
        TidDbHelper helper = new TidDbHelper(ctx);
        try {
            String uid = com.alipay.sdk.util.DeviceInfo.a(ctx).a();
            String userId = com.alipay.sdk.util.DeviceInfo.a(ctx).b();
            helper.a(uid, userId, this.b, this.c);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            helper.close();
        }

    }

    public static synchronized TidInfo c() {
        TidInfo session;
        if (a == null) {
            session = (a = new TidInfo());

            Context ctx = com.alipay.sdk.sys.GlobalContext.a().b();

            TidDbHelper helper = new TidDbHelper(ctx);
            String uid = com.alipay.sdk.util.DeviceInfo.a(ctx).a();
            String userId = com.alipay.sdk.util.DeviceInfo.a(ctx).b();

            session.b = helper.b(uid, userId);
            session.c = helper.c(uid, userId);
            // 没有保存的值时，生成一个新的。
            if (TextUtils.isEmpty(session.c)) {
                session.c = e();
            }

            // 保存到本地。
            helper.a(uid, userId, session.b, session.c);
            helper.close();
        }

        return a;
    }

    /**
     * 清除之前保存的 Session
     */
    public static void d() {
        Context ctx = com.alipay.sdk.sys.GlobalContext.a().b();
        String uid = com.alipay.sdk.util.DeviceInfo.a(ctx).a();
        String userId = com.alipay.sdk.util.DeviceInfo.a(ctx).b();

        TidDbHelper helper = new TidDbHelper(ctx);
        helper.a(uid, userId);
        helper.close();

    }

    private static TidInfo a;

    /**
     * 由当前时间生成一个 ID
     */
    public static String e() {
        // 当前系统毫秒数的十六进制表示。
        String millis = Long.toHexString(System.currentTimeMillis());

        if (millis.length() > 10) {
            // 太长时只取最后 10 个字符
            millis = millis.substring((millis.length() - 10));
        }

        return millis;
    }

}
