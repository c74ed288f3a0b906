/*
 * Callback that FooterRetryListener runs when a footer in an error state is tapped.
 */
package com.zenrilor.beautysalon.ui.adapter;

public interface RetryListener {
    void onRetry();
}
