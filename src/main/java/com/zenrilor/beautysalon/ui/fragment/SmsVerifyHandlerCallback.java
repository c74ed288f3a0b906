/*
 * Runs the send-code countdown for the SMS verification screen, where a message's what value is
 * the number of seconds left. A nonzero value disables the send view, shows the number in its
 * label and posts one less after 1000 ms; zero re-enables the view, restores the label and clears
 * the handler's queue. Starting from 60 gives 60 ticks, about one minute. Nothing is updated while
 * the fragment is detached or being removed.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Handler;
import android.os.Message;

class SmsVerifyHandlerCallback implements Handler.Callback {
    final SmsVerifyFragment owner;

    SmsVerifyHandlerCallback(SmsVerifyFragment smsverifyfragment) {
        owner = smsverifyfragment;
    }

    public boolean handleMessage(Message message) {
        if (!owner.isDetached() && !owner.isRemoving())
            if (message.what == 0) {
                owner.sendCodeView.setEnabled(true);
                owner.sendCodeView.setText("\u53D1\u9001\u9A8C\u8BC1\u7801");
                owner.handler.removeCallbacksAndMessages(null);
            } else {
                owner.sendCodeView.setEnabled(false);
                owner.sendCodeView.setText((new StringBuilder()).append("\u91CD\u65B0\u53D1\u9001(").append(message.what).append(")").toString());
                owner.handler.sendEmptyMessageDelayed(message.what - 1, 1000L);
            }
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }
}
