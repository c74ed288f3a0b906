/*
 * Posted with a delay by BaseListFragment.refreshData; it ends the refresh state through
 * stopRefreshing.
 */
package com.zenrilor.beautysalon.ui.fragment;

class RefreshRunnable implements Runnable {
  final BaseListFragment fragment;
  RefreshRunnable(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.stopRefreshing();
  }
}
