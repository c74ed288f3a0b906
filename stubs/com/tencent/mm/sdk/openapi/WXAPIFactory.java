// Stand-in for the WeChat SDK: registers with an app id, records (and prints) what the app sends; shares count as sent, pay answers cancelled unless a test set it paid.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** Test hook: every request sent through any IWXAPI, oldest first. */
    public static final List<BaseReq> SENT = new ArrayList<>();
    private static volatile boolean paid;

    /** Test hook: later pay requests answer paid (errCode 0) when true. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Ignores appId and checkSignature; the SDK keeps the id and, when asked, checks WeChat's
     * signing.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true, where the SDK checks whether WeChat is installed.
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Always true, where the SDK checks the installed WeChat version.
                return true;
            }

            /** A pay request is answered as WeChat does: it starts <package>.wxapi.WXPayEntryActivity with the result. */
            @Override
            public boolean sendReq(BaseReq req) {
                // Never opens WeChat, and a share gets no response through handleIntent, unlike
                // the SDK.
                SENT.add(req);
                if (req instanceof SendMessageToWX.Req) {
                    WXMediaMessage m = ((SendMessageToWX.Req) req).message;
                    System.out.println("[wechat] " + (((SendMessageToWX.Req) req).scene == SendMessageToWX.Req.WXSceneTimeline ? "moments" : "friend")
                            + ": " + ((WXWebpageObject) m.mediaObject).webpageUrl + " \"" + m.title + "\" \"" + m.description + "\" thumb " + (m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
                }
                if (req instanceof PayReq) {
                    final Intent intent = new Intent()
                            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                            .putExtra("_wxapi_baseresp_errcode", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                            .putExtra("_wxapi_baseresp_transaction", req.transaction)
                            .putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no result receiver in the app: the answer is lost, as with WeChat itself
                        }
                    });
                }
                return true;
            }

            /** Hands a result intent (see sendReq) to the handler as a PayResp; false for any other intent. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only pay results are handled; the SDK also dispatches share responses and
                // requests from WeChat.
                if (intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
