/*
 * Snaps an OrderDatePickerView column to whole rows when scrolling stops and reports the row it
 * settles on. The column's PickerUnit comes from the list's tag. The selected position always
 * matches the snap direction, so the picker's state agrees with what ends up at the top.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;
import android.widget.AbsListView;

class OrderDateScrollListener implements AbsListView.OnScrollListener {

    final OrderDatePickerView picker;

    OrderDateScrollListener(OrderDatePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int pos = view.getFirstVisiblePosition();
                View item = view.getChildAt(0);
                final int itemHeight = item.getHeight();
                // May be negative number.
                final int offset = -item.getTop();
                // For example, with 100 px rows and a top of -60, offset 60 is over 50, so first
                // visible position 4 selects position 5 and the list scrolls forward 40 px; at -30
                // it selects 4 and scrolls back 30 px.
                if (offset > itemHeight / 2) {
                    picker.selectItem((PickerUnit)view.getTag(), pos + 1, false);
                    view.post(new OrderDateSmoothScrollForward(this, view, itemHeight, offset));
                } else {
                    picker.selectItem((PickerUnit)view.getTag(), pos, false);
                    view.post(new OrderDateSmoothScrollBack(this, view, offset));
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
