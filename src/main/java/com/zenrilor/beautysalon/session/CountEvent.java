package com.zenrilor.beautysalon.session;

/**
 * Carries a single int count with no action, unlike the wait events.
 */
public class CountEvent {

    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
