/*
 * Download button of the optional update dialog: dismisses it and shows the progress dialog, which
 * starts the download thread as it opens.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

class StartDownloadClickListener implements DialogInterface.OnClickListener {
	final AppUpdateManager updateManager;
	
	StartDownloadClickListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Hiding dialog
        dialog.dismiss();
        // Displaying progress
        updateManager.showDownloadProgressDialog();
	}
}
