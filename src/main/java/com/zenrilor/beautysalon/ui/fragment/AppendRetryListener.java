/*
 * Retry hook for a failed append: tapping retry asks the owning paged fragment for the page after
 * the last one loaded.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.ui.adapter.RetryListener;

class AppendRetryListener implements RetryListener {
    final BasePagedFragment fragment;

    AppendRetryListener(BasePagedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadNextPage();
    }
}
