/*
 * Gathers the super SDK's mutable request values, fixed version and path constants, and the
 * signing key tables in static fields. Most strings start empty and are filled at startup.
 * loadSettings must run before GET_NET_ADDRESS_URL is read if the asset value is to apply.
 */
package com.beltato.supersdk.api;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Request constants shared by the super SDK. KPSuperSDKManager.initActivityContext copies the game
 * config into them; login writes the user's openid and token.
 */
public final class KPSuperConstants {
	/**
	 * These are plain public statics with no locking, so any code can overwrite them and readers
	 * see whatever was written last.
	 */
	public static String IMEI = "";
	public static String TAG = "";
	public static String TAG_ID = "";
	public static String GAME_NAME = "";
	public static String APP_VERSION = "";
	public static String APPID = "";
	public static String PARAM = "";
	public static String GAME_ID = "";
	public static String CHANNEL_KEY = "";
	public static String USER_OPENID = "";
	public static String USER_TOKEN = "";

	public static final String JAR_VERSION = "3.2.0";
	public static boolean HAVE_UPDATE = false;

	// Request signing keys; a request picks one by its "r" index. Both tables have the same length.
	public static final String[] keys = { "bt7Kq2Lm", "Xp4vR9sD", "h3Nw8ZcE", "uY6fT1jA" };
	/**
	 * An index used with either table must lie between zero and length minus one, or the array
	 * access throws.
	 */
	public static final String[] oauthkeys = { "Qm5sV8xB", "d2GkP7rW", "Lz9cH4nT", "w1EyJ6uF" };

	// Bootstrap address of the endpoint list; read from the NetAddressUrl setting in assets/KPSet.ini.
	public static String GET_NET_ADDRESS_URL = "";

	public static final String KP_RES_NAME = "kp_res.apk";
	public static final String KP_RES_URI = "kp_res/kp_res.apk";
	public static final String KP_RES_PACKAGE_NAME = "com.tencent.tmgp.zhuxian";
	/**
	 * The folder constants end with a slash so a file name can be appended directly, e.g.
	 * KP_FOLDER_PATH + "x.apk" gives "beltato/x.apk".
	 */
	public static final String KP_FOLDER_PATH = "beltato/";
	public static final String KP_PUBLIC_PATH = "download/";
	public static final String KP_CRASH_PATH = "beltato/crash/";

	private KPSuperConstants() {
	}

	/** Reads the settings that ship in assets/KPSet.ini; a missing file or key keeps the current value. */
	public static void loadSettings(Context context) {
		// Malformed input and read errors are swallowed by the empty catch as well, so the caller
		// is never told whether the settings were read.
		try {
			Properties properties = new Properties();
			InputStream in = context.getAssets().open("KPSet.ini");
			properties.load(in);
			in.close();
			GET_NET_ADDRESS_URL = properties.getProperty("NetAddressUrl", GET_NET_ADDRESS_URL);
		} catch (Exception e) {
		}
	}
}
