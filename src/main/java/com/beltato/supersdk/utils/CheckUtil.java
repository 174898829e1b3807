/*
 * Small checks used before and after requests: whether there is a connection, whether a server
 * answer succeeded, and whether text holds a CJK ideograph.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.beltato.supersdk.model.response.ResultWrapper;

public class CheckUtil {

	@SuppressWarnings("deprecation")
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network is treated as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True for an answer with code 1; any other answer shows its message and gives false. */
	public static boolean checkCode(ResultWrapper wrapper, Context context) {
		if (wrapper == null || wrapper.getCode() == null) {
			return false;
		}
		// The code is compared after unboxing; a null code was already rejected above. A code of 0
		// with an empty message gives false without a toast.
		if (wrapper.getCode() != 1) {
			if (!TextUtils.isEmpty(wrapper.getMsg())) {
				ToastUtil.showToast(wrapper.getMsg(), context);
			}
			return false;
		}
		return true;
	}

	/** Whether the text holds a Chinese (CJK) character. */
	public static boolean isChianese(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The range U+4E00 to U+9FA5 covers the basic CJK Unified Ideographs block only.
			// Characters outside it, including those stored as surrogate pairs, give no match.
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}
}
