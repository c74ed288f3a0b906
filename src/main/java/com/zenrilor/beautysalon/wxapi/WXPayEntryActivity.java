/*
 * Receives the result that WeChat Pay sends back, forwards it on the session's event bus, and
 * closes at once, so the user returns to the screen that started the payment.
 */
package com.zenrilor.beautysalon.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zenrilor.beautysalon.session.WeixinPayResultEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.WeChatShareHelper;

/**
 * WeChat Pay opens this screen with its result; the result code goes on to OrderPaymentFragment as
 * a WeixinPayResultEvent (0 paid, -2 cancelled, other failed).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the incoming intent and dispatches it to onReq or onResp on this
        // activity.
        WeChatShareHelper.createApi(this).handleIntent(getIntent(), this);
        // The activity finishes straight away because it has nothing of its own to show.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is passed on unchanged, so the subscriber alone decides what each value means.
        SessionManager.getInstance().getEventBus().post(new WeixinPayResultEvent(resp.errCode));
    }
}
