/*
 * CHANGE adds to the wait-to-use order count; RESET replaces it.
 */
package com.zenrilor.beautysalon.session;

public enum WaitUseAction {
    CHANGE,
    RESET
}
