/*
 * Endless-scroll hook for a RecyclerView grid. When more rows are wanted, it starts an append on
 * the paged fragment, or marks the footer complete once hasMore is false.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenrilor.beautysalon.ui.decoration.EndlessScrollListener;

class GridScrollListener extends EndlessScrollListener {

    final BasePagedFragment fragment;
    final RecyclerView recyclerView;

    GridScrollListener(BasePagedFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void loadMore(int page, int totalItemsCount) {
        if (!fragment.isLoadMoreEnabled()) {
            if (fragment.createAdapterWrapper() != null) {
                fragment.createAdapterWrapper().loadComplete();
            }
        } else {
            // Marks an append in flight; finishLoadMore or finishRefresh clear the flag later.
            fragment.appending = true;
            fragment.loadMore();
            if (fragment.createAdapterWrapper() != null) {
                fragment.createAdapterWrapper().showAppending();
            }
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public int getFirstVisibleItem() {
        // Both position lookups cast the layout manager, so the RecyclerView must use a
        // GridLayoutManager or a subclass of it.
        return ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisibleItem() {
        return ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    @Override
    public int getTotalItemCount() {
        return recyclerView.getLayoutManager().getItemCount();
    }
}
