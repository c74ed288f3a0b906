/*
 * Host callback that receives the server token once an SMS code check succeeds.
 */
package com.zenrilor.beautysalon.ui.fragment;

public interface OnSmsCodePassedListener {
	public void onCaptchaPassed(String accessToken);
}
