/*
 * Snaps a scrolled list to whole rows once scrolling stops. When the list goes idle, it measures
 * how much of the first visible row is hidden above the top edge. It then posts a smooth scroll
 * that either moves that row fully off-screen or brings it fully back.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;
import android.widget.AbsListView;

class BirthdayScrollListener implements AbsListView.OnScrollListener {

    final BirthdayPickerView picker;

    BirthdayScrollListener(BirthdayPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                view.getFirstVisiblePosition();
                View item = view.getChildAt(0);
                final int itemHeight = item.getHeight();
                // May be negative number.
                final int offset = -item.getTop();
                // For example, rows 100 px tall with the first row's top at -70 give offset 70,
                // which is over 50, so the list moves forward 30 px; a top of -20 moves it back 20
                // px.
                if (offset > itemHeight / 2) {
                    view.post(new BirthdaySmoothScrollForward(this, view, itemHeight, offset));
                } else {
                    view.post(new BirthdaySmoothScrollBack(this, view, offset));
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
