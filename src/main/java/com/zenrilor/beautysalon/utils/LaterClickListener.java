/*
 * Later button of the optional update dialog: dismisses it and clears the static flag so a later
 * checkUpdate can show a dialog again.
 */
package com.zenrilor.beautysalon.utils;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	final AppUpdateManager updateManager;
	
	LaterClickListener(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Hide dialog
        dialog.dismiss();
        AppUpdateManager.isUpdateDialogShowing = false;
	}
}
