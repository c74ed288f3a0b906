/*
 * Routes accepted clicks to AccountFragment.onClick with the tapped view. The debouncing base
 * skips doClick while its shared flag is down, which lasts until the runnable it posted on the
 * view runs.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountNotUsedClickListener extends DebouncingOnClickListener {
    final AccountFragment$$ViewInjector injector;
    final AccountFragment fragment;

    AccountNotUsedClickListener(AccountFragment$$ViewInjector injector, AccountFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
