/*
 * Static entry points that let game code read the config values held by KPSuperSDKManager without
 * fetching the manager itself, plus hot-fix patch installation and release. Each getter forwards
 * to the manager's singleton, so it returns whatever that manager holds at the time of the call.
 * The private constructor means the class is never instantiated.
 */
package com.beltato.supersdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.beltato.supersdk.components.OtherComponent;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.StatusHelper;
import com.cyjh.droidfixcore.dexloader.DroidFix;

import java.io.File;

/**
 * Static facade over KPSuperSDKManager's config getters and the components.
 */
public final class KPSuperSDK {
	private KPSuperSDK() {
	}

	public static String getDeepChannel() {
		return KPSuperSDKManager.getInstance().getDeepChannel();
	}

	public static int getScreenType() {
		return KPSuperSDKManager.getInstance().getScreenType();
	}

	public static boolean getFullScreen() {
		return KPSuperSDKManager.getInstance().getFullScreen();
	}

	public static String getGameName() {
		return KPSuperSDKManager.getInstance().getGameName();
	}

	public static String getKPGameId() {
		return KPSuperSDKManager.getInstance().getGameId();
	}

	public static String getOtherParam() {
		return KPSuperSDKManager.getInstance().getOtherParam();
	}

	public static String getNextChannel() {
		return KPSuperSDKManager.getInstance().getNextChannel();
	}

	public static String getKPAppKey() {
		return KPSuperSDKManager.getInstance().getAppKey();
	}

	public static String getKPSecretKey() {
		return KPSuperSDKManager.getInstance().getSecretKey();
	}

	public static String getKPAppVersion() {
		return KPSuperSDKManager.getInstance().getAppVersion();
	}

	public static String getKPAppId() {
		return KPSuperSDKManager.getInstance().getAppId();
	}

	public static boolean getSwitchAccount() {
		return KPSuperSDKManager.getInstance().getSwitchAccount();
	}

	/**
	 * Installs the hot-fix patch that PatchControl saved last (its path is kept under
	 * "patch_path_now"); nothing happens while no patch file is there.
	 */
	public static void installDroidPatch(Context context) {
		String path = StatusHelper.getInstance(context).loadKey("patch_path_now");
		// A null or empty path, a directory, or a file that no longer exists all stop here, so
		// DroidFix only ever receives an existing regular file.
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			LogUtil.i("KPSuperSDK.installDroidPatch: no patch");
			return;
		}
		DroidFix.installPatch(context, new File(path));
	}

	public static void release() {
		// Release work goes to OtherComponent's singleton; nothing in KPSuperSDKManager is reset
		// here.
		OtherComponent.getInstance().release();
	}
}
