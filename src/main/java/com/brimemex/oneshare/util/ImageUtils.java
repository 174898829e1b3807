/*
 * Turns an image source into a local file for the share handlers. localImage either takes the
 * local path as it is, or downloads the web image on a background thread and answers on the UI
 * thread. saveBitmap writes a bitmap into the external cache, and compressImage shrinks an image
 * file until it is under MAX_IMAGE_SIZE. Results arrive through SaveCallback or DownloadCallback,
 * except for compressImage, which returns its path.
 */
package com.brimemex.oneshare.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {
	private static final String TAG = "ImageUtils";
	/** Largest image file QQ takes. */
	public static final long MAX_IMAGE_SIZE = 5 * 1024 * 1024;

	public interface DownloadCallback {
		void serverResponse(String path);

		void serverResponse(File file);

		void serverResponseException(Exception e);
	}

	public interface SaveCallback {
		void onSaved(File target);

		void onError(Exception e);
	}

	/**
	 * Downloads the image into a temp file on a new thread, and answers from that thread with
	 * serverResponse(File) or serverResponseException.
	 */
	public static void downloadImage(final String url, final DownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File target = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						InputStream in = connection.getInputStream();
						// Created only after the connection has opened its stream, so a failed
						// request leaves no file behind.
						target = File.createTempFile("oneshare", ".img");
						OutputStream out = new FileOutputStream(target);
						try {
							byte[] buffer = new byte[8192];
							// read returns -1 at the end of the stream, which ends the loop.
							for (int n; (n = in.read(buffer)) > 0; )
								out.write(buffer, 0, n);
						} finally {
							out.close();
							in.close();
						}
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + url, e);
					// A partly written file is deleted before the failure is reported.
					if (target != null)
						target.delete();
					callback.serverResponseException(e);
					return;
				}
				callback.serverResponse(target);
			}
		}, "oneshare-download").start();
	}

	/**
	 * Answers on the activity's UI thread with the image as a local file: a web image is downloaded
	 * first, else the local path is taken as it is (null with none).
	 */
	public static void localImage(final Activity activity, String webPath, String localPath, final SaveCallback callback) {
		// When the web path is null or empty, the answer comes at once on the calling thread,
		// before this method returns.
		if (TextUtils.isEmpty(webPath)) {
			callback.onSaved(localPath == null ? null : new File(localPath));
			return;
		}
		downloadImage(webPath, new DownloadCallback() {
			@Override
			public void serverResponse(String path) {
			}

			@Override
			public void serverResponse(final File file) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onSaved(file);
					}
				});
			}

			@Override
			public void serverResponseException(final Exception e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onError(e);
					}
				});
			}
		});
	}

	/**
	 * Saves the bitmap as a PNG in the app's external cache and answers before it returns.
	 */
	public static void saveBitmap(Activity activity, Bitmap bitmap, SaveCallback callback) {
		File target;
		try {
			// createTempFile picks a unique name, so repeated saves never overwrite each other.
			target = File.createTempFile("oneshare", ".png", activity.getExternalCacheDir());
			OutputStream out = new FileOutputStream(target);
			try {
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
					throw new IOException("bitmap not written");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			callback.onError(e);
			return;
		}
		callback.onSaved(target);
	}

	/**
	 * Re-encodes the image as JPEG, lowering the quality and then halving the size until it is
	 * under MAX_IMAGE_SIZE. Returns the new file's path.
	 */
	public static String compressImage(Activity activity, String path) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			throw new IOException("not an image: " + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Example: the quality steps through 90, 70, 50 and 30. Once it is at 30, each further
		// pass halves the width and height, for example from 4000x3000 to 2000x1500, until the
		// bytes drop under 5242880.
		while (out.size() >= MAX_IMAGE_SIZE) {
			if (quality > 30)
				quality -= 20;
			else
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
			// Reset so that the next compress replaces the bytes instead of adding to them.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File target = File.createTempFile("oneshare", ".jpg", activity.getExternalCacheDir());
		FileOutputStream file = new FileOutputStream(target);
		try {
			// The final bytes are already in memory, so the file is written only once.
			out.writeTo(file);
		} finally {
			file.close();
		}
		return target.getAbsolutePath();
	}
}
