/*
 * Drives the send-code countdown for ChangePhoneFragment. Each message's what value is the seconds
 * left; a non-zero tick shows that number, keeps the button disabled and posts the next lower
 * value one second later.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Handler;
import android.os.Message;

class CountdownHandlerCallback implements Handler.Callback {

    final ChangePhoneFragment fragment;

    CountdownHandlerCallback(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!fragment.isDetached() && !fragment.isRemoving()) {
            // At 0 the button is re-enabled and pending ticks are removed; a start of 60 gets here
            // after about 60 seconds. Returning false lets the Handler's own handleMessage run
            // too.
            if (msg.what == 0) {
                fragment.sendCodeButton.setEnabled(true);
                fragment.sendCodeButton.setText("发送验证码");
                fragment.handler.removeCallbacksAndMessages(null);
            } else {
                fragment.sendCodeButton.setEnabled(false);
                fragment.sendCodeButton.setText("重新发送(" + msg.what + ")");
                fragment.handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
            }
        }
        return false;
    }
}
