package com.zenrilor.beautysalon.utils;

import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Download runnable object
 *
 */
class ApkDownloadTask implements Runnable {

	/**
	 * Runs on a worker thread and reaches the UI only through the handler: message 1 means
	 * progress, 0 means finished, and a posted runnable shows the no-storage alert.
	 */
	final AppUpdateManager updateManager;
	
	ApkDownloadTask(AppUpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void run() {
		// Without mounted external storage, nothing is downloaded.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// No SD card found, error
			updateManager.handler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(updateManager.context);
			        builder.setTitle("提示");
			        builder.setMessage("当前设备无 SD 卡，数据无法下载");
			        builder.setPositiveButton("确定", new DownloadErrorDismissListener(ApkDownloadTask.this));
			        builder.show();
				}
			});
		} else {
			try {
				Logger.log("Download: "+updateManager.versionConfig.getAndroidDownloadURL());
				URL url = new URL(updateManager.versionConfig.getAndroidDownloadURL());
				
				// Open connection
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Connect
				conn.connect();
				// Get file size
				int length = conn.getContentLength();
				// Get input stream
				InputStream is = conn.getInputStream();

				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(updateManager.getApkFilePath());
				FileOutputStream fos = new FileOutputStream(apkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				// Reads 1 KB at a time. Progress is count/length*100, e.g. 524288 of 2097152 bytes
				// gives 25. cancelDownload is checked only after each written chunk, and a
				// cancelled run never sends message 0.
				do {
					int numRead = is.read(buf);
					count += numRead;
					// downloading progress
					updateManager.downloadProgress = (int) (((float) count / length) * 100);
					// Update progress bar
					updateManager.handler.sendEmptyMessage(1);
					// read() returns -1 at end of stream. Message 0 closes the dialog and starts
					// the install.
					if (numRead <= 0) {
						// Downloading done
						updateManager.handler.sendEmptyMessage(0);
						break;
					}
					fos.write(buf, 0, numRead);
				} while (!updateManager.cancelDownload);// User didn't cancel
				fos.close();
				is.close();
				conn.disconnect();

			} catch (MalformedURLException e) {
				// Errors are only logged. Message 0 is not sent, so no install follows.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
