/*
 * Starts the system installer for a downloaded APK, choosing a content URI or a file URI by
 * Android version.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class PackageUtil {

	/** Asks the system package installer to install the APK file at apkPath. */
	public static void installApplicationNormal(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(apkPath);
		// From Android 7 (API 24) the address goes through ApkFileProvider; older versions take a
		// plain file: URI.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ApkFileProvider.uriFor(context, file) : Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK allows starting from a non-activity context. GRANT_READ lets the installer open
		// the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
