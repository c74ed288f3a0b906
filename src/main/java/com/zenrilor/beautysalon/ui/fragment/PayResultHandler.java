/*
 * Turns messages posted to the payment fragment's handler into toasts. Message 1 carries the raw
 * Alipay result string from AliPayTask, and message 2 carries a check result that is shown as
 * text. For message 1, the status parsed by PayResult picks success, pending or failure. Only
 * success tells the fragment and closes the activity.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrilor.beautysalon.pay.PayResult;

class PayResultHandler extends Handler {
    final  OrderPaymentFragment fragment;

    PayResultHandler(OrderPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // 支付宝支付结果
                PayResult payResult = new PayResult((String) message.obj);

                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    fragment.onPaymentSuccess();
                    fragment.getActivity().finish();
                } else {
                    // The pending status, like failure, only shows a toast and leaves the screen
                    // open.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(fragment.getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值视为支付失败
                        Toast.makeText(fragment.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                Toast.makeText(fragment.getActivity(), "检查结果为：" + message.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
