/*
 * Hands view creation to ViewHolderFactory and binding to each BaseViewHolder, with the item list
 * kept as shared state. The view type of a row is the hash code of its item's class, so all items
 * of one class share a holder type and a span.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenrilor.beautysalon.ui.viewholder.BaseViewHolder;
import com.zenrilor.beautysalon.ui.viewholder.ViewHolderFactory;

import java.util.List;

public class BaseRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * May be null until setData is called, and getItemCount then reports 0.
     */
    List items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.getViewHolder(parent, viewType);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bindAt(items, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List getData() {
        return items;
    }

    public void setData(List data) {
        items = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: two items of the same class give equal types and therefore reuse the same kind
        // of holder.
        return items.get(position).getClass().hashCode();
    }

    public int getItemSpan(int position) {
        return ViewHolderFactory.getViewSpan(getItemViewType(position));
    }
}
