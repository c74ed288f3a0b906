/*
 * Relays each accepted click to AccountFragment.onClick with the view that was clicked.
 * DebouncingOnClickListener drops further clicks on any of its listeners until its posted
 * re-enable runs.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountFavoritesClickListener extends DebouncingOnClickListener {
    final AccountFragment$$ViewInjector injector;
    final AccountFragment fragment;

    AccountFavoritesClickListener(AccountFragment$$ViewInjector injector, AccountFragment fragment) {
        this.injector = injector;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
