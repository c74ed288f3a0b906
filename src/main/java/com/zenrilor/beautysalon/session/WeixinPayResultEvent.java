package com.zenrilor.beautysalon.session;

/**
 * Carries a single int count with no action, unlike the wait events.
 */
public class WeixinPayResultEvent {

    public int count;

    public WeixinPayResultEvent(int count) {
        this.count = count;
    }
}
