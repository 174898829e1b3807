package com.beltato.supersdk.utils;

import android.util.Log;

public class CLog {
	//日志输出 ，ANDROID 系统
	private static final boolean LOG_ANDROID = true;
	//KP 打印模式
	private static final boolean LOG_KP = false;
	/**
	 * 调试信息
	 * @param clsName	标签后缀
	 * @param msg		日志内容
	 */
	public static void d( String clsName, String msg ) {
		// Always logs at debug level, tagged "csl_" plus clsName.
		Log.d("csl_" +clsName, msg);
	}
	
	
}
