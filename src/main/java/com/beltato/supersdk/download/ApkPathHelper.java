/*
 * Works out where the downloaded game APK is stored. A static initializer computes three base
 * folders once, when the class loads, from the external storage state. getApkPath tries candidate
 * files in a fixed order and returns the first that exists. The public static fields are mutable
 * shared state with no synchronization.
 */
package com.beltato.supersdk.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.utils.download.downmanager.utils.Constant;
import com.beltato.supersdk.utils.download.downmanager.utils.SPUtil;

import java.io.File;

public final class ApkPathHelper {

	public static String apkDownloadUrl;
	public static String apkSavePath = "";
	/**
	 * Built from GAME_NAME once at class load; a later change to GAME_NAME does not reach it
	 * unless the field is reassigned.
	 */
	public static String apkFileName = KPSuperConstants.GAME_NAME + ".apk";
	public static String defaultSavePath;
	public static boolean isDownloadEnabled;
	public static boolean isNotWifiStateCanDownload;
	private static String externalDirPath;
	private static String downloadCacheDirPath;

	static {
		String internalDirPath;

		// defaultSavePath uses external storage only when it is mounted and otherwise falls back
		// to the download cache directory, while externalDirPath always uses external storage.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			internalDirPath = Environment.getExternalStorageDirectory()
					.toString() + File.separator;
		} else {
			internalDirPath = Environment.getDownloadCacheDirectory()
					.toString() + File.separator;
		}

		defaultSavePath = internalDirPath + KPSuperConstants.KP_FOLDER_PATH
				+ KPSuperConstants.KP_PUBLIC_PATH;
		
		externalDirPath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + KPSuperConstants.KP_FOLDER_PATH
				+ KPSuperConstants.KP_PUBLIC_PATH;

		downloadCacheDirPath = Environment.getDownloadCacheDirectory()
				.toString() + File.separator + KPSuperConstants.KP_FOLDER_PATH
				+ KPSuperConstants.KP_PUBLIC_PATH;
	}

	// 依次尝试各个可能的下载路径, 都不存在时返回应用外部文件目录下的路径
	public static String getApkPath(Context context) {
		String filePath = "";
		String fileName = apkFileName;

		// The candidates are checked in this order: the path saved under SP_DOWNLOAD_PATH, the
		// download cache folder, the app's external files dir joined with externalDirPath, the
		// same dir joined with downloadCacheDirPath, externalDirPath, and the bare external files
		// dir. For example, if only the file in externalDirPath exists, the fifth check returns
		// it.
		File file = new File(SPUtil.getString(Constant.SP_DOWNLOAD_PATH, ""));
		filePath = file.getAbsolutePath();

		if (!file.exists()) {
			Log.e("csl_jumpApk", "适配下载路径:" + filePath + "->false");
			file = new File(downloadCacheDirPath, fileName);
			filePath = file.getAbsolutePath();
			if (!file.exists()) {
				Log.e("csl_jumpApk", "适配下载路径:" + filePath + "->false");
				file = new File(context.getExternalFilesDir(null) + File.separator + externalDirPath + File.separator + fileName);
				filePath = file.getAbsolutePath();
				if (!file.exists()) {
					Log.e("csl_jumpApk", "适配下载路径:" + filePath + "->false");
					file = new File(context.getExternalFilesDir(null) + File.separator + downloadCacheDirPath + File.separator + fileName);
					filePath = file.getAbsolutePath();
					if (!file.exists()) {
						Log.e("csl_jumpApk", "适配下载路径:" + filePath + "->false");
						file = new File(externalDirPath, fileName);
						filePath = file.getAbsolutePath();
						if (!file.exists()) {
							Log.e("csl_jumpApk", "适配下载路径:" + filePath + "->false");
							// The last candidate is returned even when it does not exist, so
							// callers always get a path and must test for the file themselves.
							file = new File(context.getExternalFilesDir(null), fileName);
							filePath = file.getAbsolutePath();
							file.exists();
						}
					}
				}
			}
		}
		return filePath;
	}
}
