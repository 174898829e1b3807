/*
 * Holds the target path that DownloadService writes to.
 */
package com.beltato.supersdk.utils.download.downmanager.utils;

/** Where DownloadService saves the package, set by the progress dialog before it binds. */
public final class Constant {
	public static final String SP_DOWNLOAD_PATH = "download_path";
	/**
	 * Read by DownloadService when its download starts, so it must be set before the listener is
	 * given.
	 */
	public static String apkPath;

	private Constant() {
	}

	/**
	 * Only apkPath is stored; saveDir and fileName are not read.
	 */
	public static void setDownLoadParams(String saveDir, String apkPath, String fileName) {
		Constant.apkPath = apkPath;
	}

	/**
	 * The argument is not stored, and the method has no effect.
	 */
	public static void setIsNotWifiStateCanDownload(boolean canDownload) {
	}
}
