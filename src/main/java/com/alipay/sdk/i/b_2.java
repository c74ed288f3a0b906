package com.alipay.sdk.i;

import android.content.Context;
import android.text.TextUtils;

/**
 * 会话凭证。
 */
public class b_2 {

    private String b;

    private String c;

    private b_2() {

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
        a_2 helper = new a_2(ctx);
        try {
            String uid = com.alipay.sdk.util.b_2.a(ctx).a();
            String userId = com.alipay.sdk.util.b_2.a(ctx).b();
            helper.a(uid, userId, this.b, this.c);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            helper.close();
        }

    }

    public static synchronized b_2 c() {
        b_2 session;
        if (a == null) {
            session = (a = new b_2());

            Context ctx = com.alipay.sdk.h.a_2.a().b();

            a_2 helper = new a_2(ctx);
            String uid = com.alipay.sdk.util.b_2.a(ctx).a();
            String userId = com.alipay.sdk.util.b_2.a(ctx).b();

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
        Context ctx = com.alipay.sdk.h.a_2.a().b();
        String uid = com.alipay.sdk.util.b_2.a(ctx).a();
        String userId = com.alipay.sdk.util.b_2.a(ctx).b();

        a_2 helper = new a_2(ctx);
        helper.a(uid, userId);
        helper.close();

    }

    private static b_2 a;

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
