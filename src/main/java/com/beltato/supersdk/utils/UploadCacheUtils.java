/*
 * Turns the role data into one key string and compares it with the last key saved in the shared
 * "kp_app_setting" file. Only a changed key is saved, so the caller uploads only changed data.
 */
package com.beltato.supersdk.utils;

import android.content.Context;

import com.beltato.supersdk.model.UpLoadData;

import java.util.Map;
import java.util.TreeMap;

/**
 * Remembers the last role data sent, so the same data is uploaded only once.
 */
public class UploadCacheUtils {
	private static UploadCacheUtils instance;
	private final KPAppSetting setting;

	private UploadCacheUtils(Context context) {
		// Shares the KPAppSetting singleton, so the last key is stored in "kp_app_setting" under
		// "upload_role_data".
		setting = KPAppSetting.getInstance(context);
	}

	public static synchronized UploadCacheUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UploadCacheUtils(context);
		}
		return instance;
	}

	/**
	 * True when this data equals the data seen last; otherwise it is remembered as the last and
	 * false is returned, so the caller uploads it.
	 */
	public boolean isUpdata(UpLoadData data) {
		String key = describe(data);
		// The comparison uses the saved value, so it still holds after a restart. Only the latest
		// data is kept: A, then B, then A again gives false three times.
		if (key.equals(setting.loadKey("upload_role_data"))) {
			return true;
		}
		setting.saveKey("upload_role_data", key);
		return false;
	}

	private static String describe(UpLoadData d) {
		// A TreeMap sorts the extra entries by key, so the same extras added in any order give the
		// same key. Null extras give the text "null".
		Map<String, String> others = d.getOthers() == null ? null : new TreeMap<String, String>(d.getOthers());
		// Fields are joined with "|" in a fixed order, for example "1|S1|100|...|null". Any change
		// in any field makes a new key.
		return d.getServerID() + "|" + d.getServerName() + "|" + d.getGameRoleBalance() + "|" + d.getVipLevel() + "|"
				+ d.getPartyName() + "|" + d.getRoleId() + "|" + d.getRoleName() + "|" + d.getRoleCTime() + "|"
				+ d.getRoleLevel() + "|" + d.getRoleLevelMTime() + "|" + d.getGuildId() + "|" + d.getGuildName() + "|"
				+ d.getGuildLevel() + "|" + d.getGuildLeader() + "|" + d.getPower() + "|" + others;
	}
}
