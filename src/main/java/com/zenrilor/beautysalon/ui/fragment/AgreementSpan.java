/*
 * Clickable text span that opens the user agreement screen through BrowserActivity, using the
 * sign-up fragment's current activity as context.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrilor.beautysalon.ui.activity.BrowserActivity;

class AgreementSpan extends ClickableSpan {
    final SignUpFragment owner;

    AgreementSpan(SignUpFragment signupfragment) {
        owner = signupfragment;
    }

    public void onClick(View view) {
        BrowserActivity.startUserAgreement(owner.getActivity());
    }
}
