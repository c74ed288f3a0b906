/*
 * Confirm handler for logout. Only the positive answer acts: it sends a LogoutRequest that reports
 * back to the account fragment and carries that fragment's tag.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.net.request.LogoutRequest;
import com.zenrilor.beautysalon.utils.DialogCallback;

class LogoutConfirmListener implements DialogCallback{
    final AccountInfoFragment fragment;
    LogoutConfirmListener(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {
        LogoutRequest request = new LogoutRequest();
        request.setCallback(fragment);
        request.setLifeCycleTag(fragment.tag);
        request.execute();
    }

    @Override
    public void onItemSelected(CharSequence itemValue, int itemIndex) {

    }
}
