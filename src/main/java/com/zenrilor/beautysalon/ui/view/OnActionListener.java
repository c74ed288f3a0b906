/*
 * Single no-argument callback; EmptyViewClickListener calls it on each click of an EmptyView.
 */
package com.zenrilor.beautysalon.ui.view;

public interface OnActionListener {
    void onAction();
}
