/*
 * Starts SDKService, keeps the last battery reading in static fields and routes activity results.
 * Its own request codes are screen recording, album pick and camera capture, and every other code
 * goes to ShareManager. Picked or captured images are decoded, resized if asked, written as JPEG
 * to TMP_PATH, and their path is sent to Unity. onCreate sets PlatformHelper's preferences before
 * SDKService.init and before anything reads them through DeviceUtils.
 */
package com.tencent.tmgp.zhuxian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;

import com.brimemex.oneshare.core.ShareManager;
import com.wm.shh.zx.PlatformHelper;
import com.wm.shh.zx.SDKService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The launcher. In the shipped game this is Unity's player activity; here it does what the Java
 * side needs of it: it starts SDKService, keeps the battery level and shared preferences that
 * PlatformHelper reads, and hands the screen-record, image-pick and share-app results on.
 */
public class UnityGameActivity extends Activity {
	private static final String TAG = "UnityGameActivity";
	/** Request code of SDKService.startAlbum. */
	public static final int PICK_IMAGE_REQUEST_CODE = 100;
	/** Request code of SDKService.startCapture. */
	public static final int CAPTURE_IMAGE_REQUEST_CODE = 200;
	/** File name, under the files dir, of the picked or captured image. */
	public static String TMP_PATH = "zhuxian_tmp.jpg";
	/** Battery level and scale from the last battery broadcast. */
	public static int current;
	public static int total;

	private SDKService mSDKService;

	private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// EXTRA_LEVEL out of EXTRA_SCALE gives the charge, so 45 of 100 is 45%. A missing
			// extra leaves 0, so total can be 0.
			current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before SDKService.init, so code that reads these preferences during init finds them.
		PlatformHelper.m_ZhuxianSharedPreferences = getSharedPreferences(PlatformHelper.ZHUXIAN_SHARE, Context.MODE_PRIVATE);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current reading right away
		// and not only on the next change.
		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		mSDKService = new SDKService();
		mSDKService.init(this);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mBatteryReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
		if (requestCode != SDKService.SCREEN_RECORD_REQUEST_CODE && requestCode != PICK_IMAGE_REQUEST_CODE && requestCode != CAPTURE_IMAGE_REQUEST_CODE) {
			// Not ours: a share app's answer (QQ, Weibo), a cancel included.
			ShareManager.INSTANCE.handleActivityResult(data);
			return;
		}
		// This must come before the resultCode and data check below, which would otherwise drop
		// the capture.
		if (requestCode == CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			// The camera answers with no data; the photo is in TMP_PATH, where startCapture asked.
			savePickedImage(Uri.fromFile(new File(getFilesDir(), TMP_PATH)));
			return;
		}
		// A cancel or empty result on the album or recorder codes is dropped without a log, and a
		// failed capture also ends here.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == SDKService.SCREEN_RECORD_REQUEST_CODE) {
			// setOutputPath runs before recording starts. data and resultCode carry the user's
			// screen-capture consent to the recorder.
			mSDKService.setOutputPath();
			mSDKService.hbRecorder.startScreenRecording(data, resultCode);
		} else if (requestCode == PICK_IMAGE_REQUEST_CODE && data.getData() != null) {
			savePickedImage(data.getData());
		}
	}

	/**
	 * Saves the picked or captured image as TMP_PATH under the files dir, scaled to the size
	 * pickImage asked for ("W/H") unless it asked for "noclip", and tells Unity its path.
	 */
	private void savePickedImage(Uri uri) {
		try {
			Bitmap bitmap;
			// The input is closed before TMP_PATH is written. This matters for a capture, which
			// reads and then overwrites the same file.
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			// decodeStream returns null for data that is not an image.
			if (bitmap == null) {
				Log.e(TAG, "not an image: " + uri);
				return;
			}
			// createScaledBitmap stretches to the exact size without keeping the aspect ratio: a
			// 4000x3000 photo asked for as 512/512 becomes 512x512.
			if (SDKService.isSpecialPix() && !SDKService.noclip) {
				bitmap = Bitmap.createScaledBitmap(bitmap, SDKService.pixWidth, SDKService.pixHeight, true);
			}
			File file = new File(getFilesDir(), TMP_PATH);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// JPEG at quality 90 replaces any earlier TMP_PATH file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			SDKService.unity3dCallback("pickImage", file.getAbsolutePath());
		} catch (Exception e) {
			Log.e(TAG, "pickImage failed", e);
		}
	}
}
