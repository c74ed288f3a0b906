/*
 * Gives each grid position the span count reported by the first page's adapter, read through the
 * owning fragment at layout time.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

class FirstPageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final FirstPageFragment owner;
  FirstPageSpanSizeLookup(FirstPageFragment owner) {
    this.owner = owner;
  }

  @Override
  public int getSpanSize(int position) {
     return owner.adapter.getItemSpan(position);
  }
}
