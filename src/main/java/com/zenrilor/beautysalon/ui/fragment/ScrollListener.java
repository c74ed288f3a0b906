package com.zenrilor.beautysalon.ui.fragment;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
  final BaseListFragment owner;
  boolean wasAtBottom = false;
  ScrollListener(BaseListFragment fragment) {
    owner = fragment;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if ((owner.canLoadMore) && (!owner.loadingMore) && (owner.isLoadMoreEnabled())) {
      // A state of 0 is idle, so loading starts only after scrolling stops at the bottom.
      // Resetting wasAtBottom allows one load per arrival.
      if ((wasAtBottom) && (scrollState == SCROLL_STATE_IDLE)) {
        // Set before loadMore so repeated idle events cannot start a second load.
        owner.loadingMore = true;
        owner.loadMore();
        if (owner.footerView != null) {
          owner.footerView.setLoading(true);
        }
        wasAtBottom = false;
      }
    } else
      // A load still running keeps its footer indicator.
      if (!owner.loadingMore && owner.footerView != null) {
        owner.footerView.setLoading(false);
      }
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // The last item is visible when first plus visible count equals the total, e.g. 20 + 5 == 25.
    // A total of 0 never counts as the bottom, and scrolling away from it clears the flag.
    wasAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0);
  }
}
