package com.zenrilor.beautysalon.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.GeneralConfig.VersionConfig;

import java.io.File;
import java.util.Arrays;

/**
 * App update manager
 *
 */
public class AppUpdateManager {
	
	// Config from server
	VersionConfig versionConfig = null;
	
	/**
	 * Dialogs are built on this context and the installer is started from it, so it must be able
	 * to show windows.
	 */
	Context context;
	
	// Dialog
	static boolean isUpdateDialogShowing = false;
	
	// Progress bar
	ProgressBar progressBar;
	
	// Progress dialog
	Dialog progressDialog;
	
	// Progress text
	TextView progressText;
	
	// Cancel download
	boolean cancelDownload = false;
	
	// Download progress, required to display to user 
	int downloadProgress = 0;
	
	// Thread object
	private Runnable downloadTask = new ApkDownloadTask(this);		
	
	// UI handler
	public Handler handler = new DownloadProgressHandler(this);
	
	public AppUpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * Check update
	 * @param config
	 */
	public void checkUpdate(VersionConfig config) {
		// The flag is static, so only one update prompt shows across all instances. Each close
		// path of the dialogs resets it.
		if (!isUpdateDialogShowing) {
			// Kept for the dialogs, listeners and APK path, which read it later.
			versionConfig = config;
			
			// check if there is any new version
			if (hasNewVersion(config)) {
				// The forced check is only reached when a newer version exists.
				if (needForceUpdate(config)) {
					showForceUpdateDialog();
				} else {
					showOptionalUpdateDialog();
				}
			}
		}
	}
	
	/**
	 * Check if there is new version
	 */
	public boolean hasNewVersion(VersionConfig config) {
		// True only when the server's Android version is after the built-in "2.0.15", compared
		// by compareVersions. A null config or version means no update.
		if (config != null
				&& config.getAndroidVersion() != null
				&& compareVersions(config.getAndroidVersion(), "2.0.15") > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Check if forced update is needed
	 */
	public boolean needForceUpdate(VersionConfig config) {
		// Forced when the server's minimum version is after "2.0.15", compared by
		// compareVersions. The latest version must also be non-null.
		if (config != null
				&& config.getAndroidVersion() != null
				&& config.getAndroidMinVersion() != null
				&& compareVersions(config.getAndroidMinVersion(), "2.0.15") > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Compares dotted versions number by number, so "2.0.9" is before "2.0.15". A missing
	 * number counts as 0, and only the leading digits of each part count.
	 */
	private static int compareVersions(String version, String other) {
		String[] parts = version.split("\\."), otherParts = other.split("\\.");
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			int diff = Long.compare(versionPart(parts, i), versionPart(otherParts, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
	
	/**
	 * Optional update dialog
	 */
	private void showOptionalUpdateDialog() {
		// Set before showing, so a repeated checkUpdate does nothing. It is reset by "later", by
		// cancel, or when the progress dialog closes.
		AppUpdateManager.isUpdateDialogShowing = true;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		
		String newVersion = "有新版美东东(V"+versionConfig.getAndroidVersion()+")可以下载";
		String upgradeMessage = versionConfig.getAndroidUpgradeMessage();
		
		builder.setMessage(newVersion + "\n" + upgradeMessage);
		builder.setPositiveButton("下载", new StartDownloadClickListener(this));
		builder.setNegativeButton("以后再说", new LaterClickListener(this));
		
		AlertDialog dialog = builder.create();
		
		dialog.setOnCancelListener(new UpdateDialogCancelResetListener(this));
		
		// Display dialog
		dialog.show();
	}
	
	/**
	 * Forced update dialog
	 */
	private void showForceUpdateDialog() {
		// The forced prompt has no negative button, and cancelling it ends the process through
		// ForceUpdateCancelListener.
		AppUpdateManager.isUpdateDialogShowing = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");

		String message = versionConfig.getForceUpgradeMessage();

		message += "\n最新版本：V"+versionConfig.getAndroidVersion();

		message += "\n" + versionConfig.getAndroidUpgradeMessage();

		builder.setMessage(message);
		builder.setPositiveButton("下载", new ForceUpdateDownloadClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new ForceUpdateCancelListener(this));
		
		// Display dialog
		dialog.show();
	}
	
	/**
	 * Ends the whole process. It is used when a forced update is declined or its progress dialog
	 * closes.
	 */
	final void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		// Exit
		System.exit(0);
	}
	
	/**
	 * Touching outside cannot close the dialog. The cancel button or back key closes it, and for a
	 * forced update that exits the app. The download starts only after the dialog is shown.
	 */
	final void showDownloadProgressDialog() {
		// Use dialog prompt for downloading
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新中...");
		
		View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
		progressBar = view.findViewById(R.id.pb_update_progress);
		progressText = view.findViewById(R.id.progress_text);
		builder.setView(view);			
		
		builder.setNegativeButton("取消", new CancelDownloadClickListener(this));
		progressDialog = builder.create();			
		
		progressDialog.setOnDismissListener(new UpdateDialogDismissListener(this));
		progressDialog.setOnCancelListener(new UpdateDialogCancelListener(this));
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
		
		startDownload();	
	}

	/**
	 * Start downloading
	 */
	private void startDownload() {
		// Each call starts a new thread that runs the same downloadTask instance.
		new Thread(downloadTask).start();
	}	
	
	/**
	 * Install downloaded possible existing APP
	 */
	final void installApk() {
        // Does nothing if the file is missing. An APK whose package or signatures differ from the
        // installed app is deleted, not installed.
        File apkFile = new File(getApkFilePath());  
        if (!apkFile.exists()) {  
            return;    
        }
        if (!isSignedLikeInstalledApp(apkFile)) {
            apkFile.delete();
            return;
        }
        
        // A file URI with the package-archive MIME type opens the system installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
	        		Uri.fromFile(new File(apkFile.getAbsolutePath())), 
			        "application/vnd.android.package-archive");
        context.startActivity(intent);  
	}
	
	/**
	 * Check that the APK belongs to this package and carries the signatures of the installed app
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		// A null archive info means the file could not be read as a package. Arrays.equals needs
		// the same signatures in the same order, and at least one must be present.
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
					&& installedInfo.signatures != null
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Path of the downloaded APK file in the external cache directory
	 */
	final String getApkFilePath() {
		// Each version gets its own file name: version "2.1.0" gives <external
		// cache>/updateMDD2.1.0.apk. getExternalCacheDir() returns null when shared storage is
		// unavailable.
		return context.getExternalCacheDir().getAbsolutePath() + "/updateMDD" + versionConfig.getAndroidVersion() + ".apk";
	}
}
