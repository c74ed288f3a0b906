/*
 * Closes the alert that ApkDownloadTask posts when external storage is not mounted; the click only
 * dismisses the dialog and changes no state.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

/**
 * Click hide listener when download fails
 */
class DownloadErrorDismissListener implements
		DialogInterface.OnClickListener {
	final ApkDownloadTask downloadTask;

	DownloadErrorDismissListener(ApkDownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Hide dialog
        dialog.dismiss();
	}
}
