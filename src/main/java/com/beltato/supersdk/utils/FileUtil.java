/*
 * Copies a file from the app's assets to a path on storage. It streams the data in 8 KB blocks and
 * reports failure as false instead of throwing.
 */
package com.beltato.supersdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/** Copies an asset to a file path, making its folder; returns false when the copy fails. */
	public static boolean assetFile2sd(Context context, String assetName, String destPath) {
		try {
			File dest = new File(destPath);
			File dir = dest.getParentFile();
			// Missing parent folders are created so FileOutputStream can open the file.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = context.getAssets().open(assetName);
			// An existing file at destPath is overwritten.
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (Exception e) {
			LogUtil.e("FileUtil.assetFile2sd: " + assetName + " " + e.getMessage());
			return false;
		}
	}
}
