/*
 * Unread badge event whose count is used only by RESET and is stored as an int.
 */
package com.zenrilor.beautysalon.session;

public class UnreadEvent {

    public UnreadAction action;
    public long count;

    public UnreadEvent(UnreadAction action, long count) {
        this.action = action;
        this.count = count;
    }
}
