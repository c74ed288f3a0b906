/*
 * Sends each click that passes Butter Knife's debounce to the target fragment's onClick with the
 * clicked view. The debounce flag is static, so a tap here also blocks other such listeners
 * briefly.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountNotPaidClickListener extends DebouncingOnClickListener {
    final AccountFragment$$ViewInjector injector;
    final AccountFragment target;

    AccountNotPaidClickListener(AccountFragment$$ViewInjector injector, AccountFragment accountfragment) {
        this.injector = injector;
        target = accountfragment;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
