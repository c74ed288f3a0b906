/*
 * Turns RecyclerView scroll events into paging requests and scroll-direction callbacks. A subclass
 * supplies the first visible, last visible and total item counts. onScrolled compares these with
 * the count seen at the last load to decide when a page has arrived and when to ask loadMore for
 * the next one. The loading flag starts true, so nothing is requested until the item count first
 * rises above zero, and that first rise counts as page 1.
 */
package com.zenrilor.beautysalon.ui.decoration;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // The page index restored when the list is invalidated
    private int startingPageIndex = 0;

    // Resets to the initial state
    public void reset() {
        this.currentPage = 0;
        this.previousTotal = 0;
        this.loading = true;
        this.startingPageIndex =0;
    }

    public EndlessScrollListener() {
        super();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int totalItemCount = getTotalItemCount();
        int firstVisibleItem = getFirstVisibleItem();
        // Both ends are counted, so a first of 10 and a last of 14 give 5 visible items.
        int visibleItemCount = getLastVisibleItem() - firstVisibleItem + 1;

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                // When the list is empty, the flag is set so that the next rise in count is taken
                // as a fresh first page. A drop to a nonzero count leaves the flag as it was.
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        // if loaded successfully, the new total is larger than previousTotal, so we update it.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute loadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            loadMore(currentPage + 1, totalItemCount);
            loading = true;
        }

        // This runs on every scroll event, whatever the paging state. A dy of zero calls neither
        // callback.
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public abstract int getFirstVisibleItem();

    public abstract int getLastVisibleItem();

    public abstract int getTotalItemCount();

    // Defines the process for actually loading more data based on page
    public abstract void loadMore(int page, int totalItemsCount);

    public abstract void onScrollUp();

    public abstract void onScrollDown();

}
