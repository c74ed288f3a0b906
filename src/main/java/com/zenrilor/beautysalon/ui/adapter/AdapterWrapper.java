/*
 * Forwards list updates and footer-state changes to one of two adapter kinds, chosen by which
 * constructor was used. Each method tests the RecyclerView-based adapter first and falls back to
 * the footer list adapter. If the wrapper was built with null, every call does nothing.
 */
package com.zenrilor.beautysalon.ui.adapter;

import java.util.List;

public class AdapterWrapper {
    /**
     * At most one of these two fields is non-null, because each constructor sets only one of them.
     */
    private AppendableRecyclerAdapter recyclerAdapter;
    private FooterListAdapter baseAdapter;

    public AdapterWrapper(AppendableRecyclerAdapter adapter) {
        recyclerAdapter = adapter;
    }

    public AdapterWrapper(FooterListAdapter adapter) {
        baseAdapter = adapter;
    }

    public void setData(List data) {
        if (recyclerAdapter != null) {
            recyclerAdapter.setData(data);
        } else if (baseAdapter != null) {
            baseAdapter.setData(data);
        }
    }

    public void appendData(List data) {
        if (recyclerAdapter != null) {
            recyclerAdapter.appendData(data);
        } else if (baseAdapter != null) {
            baseAdapter.appendData(data);
        }
    }

    public void notifyChanged() {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        } else if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list adapter uses setFooterState for this, so retryListener reaches it; the recycler
     * adapter receives the same arguments.
     */
    public void setError(LoadState state, int messageId, RetryListener retryListener) {
        if (recyclerAdapter != null) {
            recyclerAdapter.setError(state, messageId, retryListener);
        } else if (baseAdapter != null) {
            baseAdapter.setFooterState(state, messageId, retryListener);
        }
    }

    public void loadComplete() {
        if (recyclerAdapter != null) {
            recyclerAdapter.showLoadComplete();
        } else if (baseAdapter != null) {
            baseAdapter.setLoadComplete();
        }
    }

    public void showAppending() {
        if (recyclerAdapter != null) {
            recyclerAdapter.showAppending();
        } else if (baseAdapter != null) {
            baseAdapter.setAppending();
        }
    }
}
