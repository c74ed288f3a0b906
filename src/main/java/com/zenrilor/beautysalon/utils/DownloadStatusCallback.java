/*
 * Declares two completion callbacks, one carrying a success flag.
 */
package com.zenrilor.beautysalon.utils;

public interface DownloadStatusCallback {
	public void onFinish();

	public void onFinishWithResult(boolean success);
}
