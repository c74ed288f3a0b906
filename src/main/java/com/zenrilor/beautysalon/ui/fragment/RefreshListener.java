/*
 * Handles a pull-to-refresh gesture by setting the fragment's refreshing flag before calling
 * refreshData, so later calls to stopLoadingMore keep the spinner on.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final BaseListFragment fragment;
  RefreshListener(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.refreshing = true;
    fragment.refreshData();
  }
}
