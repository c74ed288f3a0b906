/*
 * Applies download progress to the update dialog on the handler's thread, since ApkDownloadTask
 * sends its messages from a worker thread.
 */
package com.zenrilor.beautysalon.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Define handler
 */
class DownloadProgressHandler extends Handler {
	final AppUpdateManager updateManager;
	
	DownloadProgressHandler(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Downloading
		case 1:
			updateManager.progressBar.setProgress(updateManager.downloadProgress);
			updateManager.progressText.setText(updateManager.downloadProgress + "%");
			break;
		// Message 0 arrives when a read returns no data; it hides the bar, dismisses the progress
		// dialog if it is showing, then installs the file.
		case 0:
			// Hiding progress UI
			updateManager.progressBar.setVisibility(View.INVISIBLE);
			if (updateManager.progressDialog != null) {
				if (updateManager.progressDialog.isShowing()) {
					updateManager.progressDialog.dismiss();
				}
			}
			// Install the downloaded APK
			updateManager.installApk();
			break;
		}
	}
}
