/*
 * Runnable posted by OrderDateScrollListener that scrolls by minus the hidden offset over 200 ms,
 * pulling the partly hidden first row fully back into view.
 */
package com.zenrilor.beautysalon.ui.view;

import android.widget.AbsListView;

class OrderDateSmoothScrollBack implements Runnable {

    final OrderDateScrollListener scrollListener;
    final AbsListView view;
    final int offset;

    OrderDateSmoothScrollBack(OrderDateScrollListener scrollListener, AbsListView view, int offset) {
        this.scrollListener = scrollListener;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        view.smoothScrollBy(-offset, 200);
    }
};
