/*
 * Download button of the forced-update dialog: dismisses it and opens the progress dialog, whose
 * creation also starts the download thread.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

class ForceUpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final AppUpdateManager updateManager;
	
	ForceUpdateDownloadClickListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Hide dialog
        dialog.dismiss();
        updateManager.showDownloadProgressDialog();
	}
}
