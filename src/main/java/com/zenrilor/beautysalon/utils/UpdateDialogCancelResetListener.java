/*
 * Cancel listener of the optional update dialog: only clears the static flag, so checkUpdate may
 * show an update dialog again.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

class UpdateDialogCancelResetListener implements android.content.DialogInterface.OnCancelListener {

	final AppUpdateManager updateManager;
	
	UpdateDialogCancelResetListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		AppUpdateManager.isUpdateDialogShowing = false;
	}
}
