/*
 * Selects which of the OK and Cancel buttons DialogUtils adds to a dialog.
 */
package com.zenrilor.beautysalon.utils;

public enum ButtonMode {
    /**
     * None button
     */
    NONE,
    /**
     * Only "OK" button
     */
    POSITIVE_ONLY,
    /**
     * Only "Cancel" button
     */
    NEGATIVE_ONLY,
    /**
     * Both "OK" and "Cancel" buttons
     */
    POSITIVE_AND_NEGATIVE;
}
