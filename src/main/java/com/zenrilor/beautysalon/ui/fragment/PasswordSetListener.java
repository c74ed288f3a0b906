/*
 * Lets the host activity hear that a password change succeeded.
 */
package com.zenrilor.beautysalon.ui.fragment;

public interface PasswordSetListener {
    void onPasswordSet();
}
