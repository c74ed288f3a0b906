/*
 * Runs whenever the download progress dialog is dismissed, whether by its cancel button or by the
 * handler on completion: clears the shared flag and exits the app if the update is forced.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

/**
 * Update dialog hiding listener
 *
 */
class UpdateDialogDismissListener implements android.content.DialogInterface.OnDismissListener {

	final AppUpdateManager updateManager;
	
	UpdateDialogDismissListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		AppUpdateManager.isUpdateDialogShowing = false;
		
		if (updateManager.needForceUpdate(updateManager.versionConfig)) {
			updateManager.exitApp();
		}
	}
}
