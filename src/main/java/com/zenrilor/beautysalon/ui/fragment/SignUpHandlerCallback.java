/*
 * Drives the send-code countdown, where a message's what value is the number of seconds left. A
 * nonzero value disables the send view, shows that number in its label and posts the value minus
 * one a second later; zero re-enables the view, restores its label and clears pending messages.
 * For example, 60 shows 60, 59 and so on down to 1, then re-enables the view about 60 seconds
 * after the start. Messages are ignored while the fragment is detached or being removed.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Handler;
import android.os.Message;

class SignUpHandlerCallback implements Handler.Callback {
    final SignUpFragment owner;

    SignUpHandlerCallback(SignUpFragment signupfragment) {
        owner = signupfragment;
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
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }
}
