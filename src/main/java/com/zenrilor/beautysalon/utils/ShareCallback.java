/*
 * Invoked by the share buttons' click listeners after the dialog is dismissed.
 */
package com.zenrilor.beautysalon.utils;

public interface ShareCallback {
	void onComplete();
}
