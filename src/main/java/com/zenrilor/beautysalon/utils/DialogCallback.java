/*
 * Receives dialog outcomes: a positive or negative button press, or a list item selection.
 */
package com.zenrilor.beautysalon.utils;

public interface DialogCallback {
    void onNegative();

    void onItemSelected(CharSequence text, int index);

    void onPositive();
}
