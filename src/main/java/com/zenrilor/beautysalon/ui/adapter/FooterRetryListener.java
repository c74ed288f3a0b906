/*
 * Click handler for error footers that calls the adapter's current retry listener, reading it at
 * click time so later setFooterState calls take effect.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;

class FooterRetryListener implements View.OnClickListener {
    final FooterListAdapter adapter;

    FooterRetryListener(FooterListAdapter footerListAdapter) {
        adapter = footerListAdapter;
    }

    @Override public void onClick(View v) {
        if (adapter.retryListener != null) {
            adapter.retryListener.onRetry();
        }
    }
}
