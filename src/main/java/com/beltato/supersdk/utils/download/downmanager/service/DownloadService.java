/*
 * Downloads one file on a background thread and reports progress to the listener on the main
 * thread. Binding supplies the URL, and setting the listener starts the download. Constant.apkPath
 * must be set first, because it names the target file, and SPUtil must have its context, because
 * the finished path is saved through it.
 */
package com.beltato.supersdk.utils.download.downmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.download.downmanager.utils.Constant;
import com.beltato.supersdk.utils.download.downmanager.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound service that downloads the Intent's "download_url" to Constant.apkPath once a progress
 * listener is set. Progress goes to the listener on the main thread as 0..1, then 2 when the file
 * is complete; the saved path is then kept under Constant.SP_DOWNLOAD_PATH.
 */
public class DownloadService extends Service {
	/**
	 * Progress is posted here, so the listener always runs on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnProgressListener listener;
	private String url;
	/**
	 * Set on the first setOnProgressListener, so one service instance downloads only once.
	 */
	private boolean started;

	public interface OnProgressListener {
		void onProgress(float progress);
	}

	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The URL is taken from the binding Intent; the download thread reads it later.
		url = intent.getStringExtra("download_url");
		return new DownloadBinder();
	}

	public void setOnProgressListener(OnProgressListener listener) {
		this.listener = listener;
		// Only the first call starts the thread. Later calls just replace the listener, which then
		// receives the remaining reports.
		if (!started) {
			started = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			}).start();
		}
	}

	private void report(final float progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the post runs, so reports go to the latest listener.
				// Reports made while it is null are dropped.
				if (listener != null) {
					listener.onProgress(progress);
				}
			}
		});
	}

	private void download() {
		File file = new File(Constant.apkPath);
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength gives -1 when the server sends no length. Then only 0 and the final
			// 2 are reported, with no fractions between.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int read;
				report(0f);
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						// Example: 2,500,000 of 10,000,000 bytes gives 0.25. The values stay
						// within 0..1, apart from the 2 that marks the end.
						report((float) done / total);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			// The path is saved before 2 is reported, so a listener reacting to 2 can read it from
			// SPUtil.
			SPUtil.putString(Constant.SP_DOWNLOAD_PATH, file.getAbsolutePath());
			report(2f);
		} catch (Exception e) {
			LogUtil.e("DownloadService.download: " + e.getMessage());
			// On any failure the partial file is removed and no 2 is reported, so the listener's
			// last value stays below 2.
			file.delete();
		}
	}
}
