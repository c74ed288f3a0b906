/*
 * Runnable posted by OrderDateScrollListener that scrolls forward by the row height minus the
 * hidden offset over 200 ms, so the next row settles at the top edge.
 */
package com.zenrilor.beautysalon.ui.view;

import android.widget.AbsListView;

class OrderDateSmoothScrollForward implements Runnable {

    final OrderDateScrollListener scrollListener;
    final AbsListView view;
    final int distance, offset;

    OrderDateSmoothScrollForward(OrderDateScrollListener scrollListener, AbsListView view, int distance,int offset) {
        this.scrollListener = scrollListener;
        this.view = view;
        this.distance = distance;
        this.offset = offset;
    }

    @Override
    public void run() {
        view.smoothScrollBy(distance - offset, 200);
    }
};
