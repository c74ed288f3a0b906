/*
 * Cancels a running APK download: the download loop reads this flag after each written chunk, so
 * the loop ends on its next check.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	final AppUpdateManager updateManager;
	
	CancelDownloadClickListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Hide dialog
        dialog.dismiss();
        // set flag to cancel
        updateManager.cancelDownload = true;
	}
}
