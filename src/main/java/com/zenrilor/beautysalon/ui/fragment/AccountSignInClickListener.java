/*
 * Forwards accepted clicks to AccountFragment.onClick with the view. Debouncing is done by the
 * Butter Knife base, whose single static flag blocks every such listener until its posted
 * re-enable runs.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSignInClickListener extends DebouncingOnClickListener {
    final AccountFragment$$ViewInjector injector;
    final AccountFragment fragment;

    AccountSignInClickListener(AccountFragment$$ViewInjector injector, AccountFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
