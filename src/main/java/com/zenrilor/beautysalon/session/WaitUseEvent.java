/*
 * Carries a delta for CHANGE and the new total for RESET.
 */
package com.zenrilor.beautysalon.session;

public class WaitUseEvent {

    public WaitUseAction action;
    public int count;

    public WaitUseEvent(WaitUseAction action, int count) {
        this.action = action;
        this.count = count;
    }
}
