/*
 * Passes the clicked view to AccountFragment.onClick whenever the debounced base calls doClick.
 * That happens only while DebouncingOnClickListener's shared flag is set, so rapid double taps
 * trigger one call.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSignUpClickListener extends DebouncingOnClickListener {
  final AccountFragment$$ViewInjector injector;
  final AccountFragment fragment;
  AccountSignUpClickListener(AccountFragment$$ViewInjector injector, AccountFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
