/*
 * Keeps one footer object as the last entry of the recycler list, so the footer always renders
 * after the data rows. setData and appendData rebuild the list around that footer without
 * notifying; the show methods change the footer's state and then notify.
 */
package com.zenrilor.beautysalon.ui.adapter;

import com.zenrilor.beautysalon.model.displayable.AppenableRecyclerFooter;

import java.util.ArrayList;
import java.util.List;

public class AppendableRecyclerAdapter extends BaseRecyclerAdapter {
    private AppenableRecyclerFooter footer;

    public AppendableRecyclerAdapter() {
        footer = new AppenableRecyclerFooter();
        setData(new ArrayList());
    }

    @Override public void setData(List data) {
        // Copies into a new list so adding the footer leaves the caller's list unchanged; null
        // data yields a list holding only the footer.
        List absList = new ArrayList<>();
        if (data != null) {
            absList.addAll(data);
        }
        absList.add(footer);
        super.setData(absList);
    }

    public void appendData(List data) {
        List absList = new ArrayList<>(getData());
        // The footer is removed before appending and added back afterwards, so it stays last
        // rather than ending up mid-list.
        absList.remove(footer);
        if (data != null) {
            absList.addAll(data);
        }
        absList.add(footer);
        super.setData(absList);
    }

    public void setError(LoadState state, int messageId, RetryListener retryListener) {
        // A count of 1 means only the footer is present, so an append error with no data rows is
        // ignored.
        if (getItemCount() == 1 && state == LoadState.ERROR_ON_APPEND) {
            return;
        }
        footer.onError(state, messageId);
        notifyDataSetChanged();
    }

    public void showLoadComplete() {
        if (getItemCount() == 1) {
            showEmpty();
        } else {
            footer.onLoadComplete();
            notifyDataSetChanged();
        }
    }

    public void showEmpty() {
        footer.onEmpty();
        notifyDataSetChanged();
    }

    public void showAppending() {
        footer.onAppending();
        notifyDataSetChanged();
    }
}
