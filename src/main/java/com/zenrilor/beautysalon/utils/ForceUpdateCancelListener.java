/*
 * When the forced-update dialog is cancelled, clears the shared dialog flag and kills the process,
 * so the app cannot continue without updating.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

class ForceUpdateCancelListener implements android.content.DialogInterface.OnCancelListener {

	final AppUpdateManager updateManager;
	
	ForceUpdateCancelListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		AppUpdateManager.isUpdateDialogShowing = false;
		updateManager.exitApp();
	}

}
