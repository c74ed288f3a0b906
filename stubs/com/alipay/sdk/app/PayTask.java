// Stand-in for the Alipay SDK's PayTask: takes no payment and answers "cancelled" (6001) unless a test set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
        com.alipay.sdk.sys.GlobalContext.getInstance().init(activity.getApplicationContext());
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** Test hook: later pay calls answer paid (9000) when true. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Test hook: the order string of the last pay call. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
