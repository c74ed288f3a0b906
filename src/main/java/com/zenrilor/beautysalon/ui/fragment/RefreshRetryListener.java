/*
 * Retry hook for a failed first load: tapping retry calls reload, which resets paging and requests
 * the first page again.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.ui.adapter.RetryListener;

class RefreshRetryListener implements RetryListener {
    final BasePagedFragment fragment;

    RefreshRetryListener(BasePagedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.reload();
    }
}
