/*
 * Holds the state a list footer shows: a LoadState plus a string resource id for its message. Each
 * on* method sets both together so they stay matched. A new footer starts EMPTY with EMPTY_ID,
 * meaning no message, unlike onEmpty, which also sets the empty-list message.
 */
package com.zenrilor.beautysalon.model.displayable;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.adapter.LoadState;

public class AppenableRecyclerFooter {

    public static final int EMPTY_ID = 0;
    private LoadState adapterStatus = LoadState.EMPTY;
    private int messageId = EMPTY_ID;

    public LoadState getAdapterStatus() {
        return adapterStatus;
    }

    public void setAdapterStatus(LoadState adapterStatus) {
        this.adapterStatus = adapterStatus;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * The caller chooses both the state and the message resource.
     */
    public void onError(LoadState status, int errorMessageId) {
        this.adapterStatus = status;
        this.messageId = errorMessageId;
    }

    public void onLoadComplete() {
        this.adapterStatus = LoadState.HAS_NO_MORE;
        this.messageId = R.string.message_load_complete;
    }

    public void onEmpty() {
        this.adapterStatus = LoadState.EMPTY;
        this.messageId = R.string.message_list_empty;
    }

    /**
     * Refreshing and appending share HAS_MORE and differ only in their message.
     */
    public void onRefreshing() {
        this.adapterStatus = LoadState.HAS_MORE;
        this.messageId = R.string.message_list_refreshing;
    }

    public void onAppending() {
        this.adapterStatus = LoadState.HAS_MORE;
        this.messageId = R.string.message_list_appending;
    }
}
