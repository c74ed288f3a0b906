/*
 * Runnable posted by BirthdayScrollListener that scrolls the list by minus the hidden offset over
 * 200 ms, pulling the partly hidden first row fully back into view.
 */
package com.zenrilor.beautysalon.ui.view;

import android.widget.AbsListView;

class BirthdaySmoothScrollBack implements Runnable {

    final BirthdayScrollListener scrollListener;
    final AbsListView view;
    final int offset;

    BirthdaySmoothScrollBack(BirthdayScrollListener scrollListener, AbsListView view, int offset) {
        this.scrollListener = scrollListener;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        view.smoothScrollBy(-offset, 200);
    }
};
