/*
 * Runs an Alipay payment and sends the SDK's raw result string to the fragment's handler as a
 * message whose what is 1, the case PayResultHandler parses.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AliPayTask implements Runnable {
    final OrderPaymentFragment fragment;
    final String payInfo;

    AliPayTask(OrderPaymentFragment fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(fragment.getActivity()).pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        fragment.handler.sendMessage(msg);
    }
}
