/*
 * Wraps one SharedPreferences file behind typed save and load calls. Subclasses pass their own
 * file name to the protected constructor, and each of these classes keeps its own singleton. Every
 * write is committed at once.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in a SharedPreferences file ("kp_app_setting": device data and online
 * time). StatusHelper and NetAddressUriSetting keep theirs in files of their own.
 */
public class KPAppSetting {
	/**
	 * The singleton for "kp_app_setting" only. Subclasses keep their own instance fields, so their
	 * files never mix with this one.
	 */
	private static KPAppSetting instance;
	private final SharedPreferences prefs;

	protected KPAppSetting(Context context, String fileName) {
		Context app = context.getApplicationContext();
		// The application context is used when there is one, so the long-lived instance does not
		// keep an activity alive.
		prefs = (app != null ? app : context).getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static synchronized KPAppSetting getInstance(Context context) {
		if (instance == null) {
			instance = new KPAppSetting(context, "kp_app_setting");
		}
		return instance;
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public void saveKey(String key, String value) {
		// commit writes to disk synchronously and blocks the calling thread until the write ends.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * The long and boolean overloads just forward, so saveKey and saveLongKey or saveBooleanKey
	 * write the same entry. Reading a key with a different type than it was saved with throws
	 * ClassCastException in SharedPreferences.
	 */
	public void saveKey(String key, long value) {
		saveLongKey(key, value);
	}

	public void saveKey(String key, boolean value) {
		saveBooleanKey(key, value);
	}

	public void saveLongKey(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public void saveBooleanKey(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** The saved text, or "" when the key is absent. */
	public String loadKey(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * defValue is returned when the key is absent.
	 */
	public long loadLongKey(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public boolean loadBooleanKey(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void removeKey(String key) {
		prefs.edit().remove(key).commit();
	}
}
