/*
 * READ lowers the stored unread count by one; RESET sets it.
 */
package com.zenrilor.beautysalon.session;

public enum UnreadAction {
    READ,
    RESET
}
