package com.zenrilor.beautysalon.ui.fragment;

import android.widget.AbsListView;

/**
 * Starts an append when a ListView scroll comes to rest at the bottom.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final BasePagedFragment fragment;
    /**
     * Set by onScroll while the last row shows, and cleared when it does not or a load is
     * triggered.
     */
    boolean atBottom;

    LoadMoreScrollListener(BasePagedFragment fragment) {
        this.fragment = fragment;
        atBottom = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // While paging is off or out of pages, the footer is shown as complete; a load still
        // running keeps its indicator.
        if (!fragment.autoLoadEnabled || fragment.appending || !fragment.isLoadMoreEnabled()) {
            if (!fragment.appending && fragment.createAdapterWrapper() != null) {
                fragment.createAdapterWrapper().loadComplete();
            }
        } else if (!fragment.appending && atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.appending = true;
            fragment.loadMore();
            if (fragment.createAdapterWrapper() != null) {
                fragment.createAdapterWrapper().showAppending();
            }
            atBottom = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never counts as being at the bottom.
        atBottom = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0;
    }
}
