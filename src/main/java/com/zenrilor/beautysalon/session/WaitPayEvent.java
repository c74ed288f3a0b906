/*
 * Carries a delta for CHANGE and the new total for RESET.
 */
package com.zenrilor.beautysalon.session;

public class WaitPayEvent {

    public WaitPayAction action;
    public int count;

    public WaitPayEvent(WaitPayAction action, int count) {
        this.action = action;
        this.count = count;
    }
}
