/*
 * Event carrying a status code; SessionManager logs out when it is 402.
 */
package com.zenrilor.beautysalon.session;

public class ForceLogoutEvent {

    int code = 0;

    public ForceLogoutEvent(int code) {
        this.code = code;
    }
}
