/*
 * Handles cancellation of the download progress dialog: clears the shared dialog flag, and exits
 * the app when needForceUpdate holds for the current config.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

/**
 * Update dialog cancel listener
 */
class UpdateDialogCancelListener implements android.content.DialogInterface.OnCancelListener {

	final AppUpdateManager updateManager;
	
	UpdateDialogCancelListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		AppUpdateManager.isUpdateDialogShowing = false;
		
		if (updateManager.needForceUpdate(updateManager.versionConfig)) {
			updateManager.exitApp();
		}
	}

}
