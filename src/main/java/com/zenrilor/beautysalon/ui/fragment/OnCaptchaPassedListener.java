/*
 * Lets the host activity of the captcha screen receive the phone number once the server accepts
 * the captcha.
 */
package com.zenrilor.beautysalon.ui.fragment;

public interface OnCaptchaPassedListener {
    void onCaptchaPassed(String phoneNumber);
}
