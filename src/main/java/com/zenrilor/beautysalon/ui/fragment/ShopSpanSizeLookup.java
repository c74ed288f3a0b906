/*
 * Hands GridLayoutManager each position's span from the owner fragment's adapter, which must be
 * assigned before the grid lays out rows.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * 对应GridLayout的每一个网格所占的span大小
 */
class ShopSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ShopActivityListFragment owner;

    ShopSpanSizeLookup(ShopActivityListFragment owner) {
        this.owner = owner;
    }


    @Override
    public int getSpanSize(int position) {
        return owner.adapter.getItemSpan(position);
    }
}
