/*
 * Posted with a delay by BaseListFragment.loadMore; it ends the load-more state through
 * stopLoadingMore.
 */
package com.zenrilor.beautysalon.ui.fragment;

class LoadMoreRunnable implements Runnable {
  final BaseListFragment fragment;
  LoadMoreRunnable(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.stopLoadingMore();
  }
}
