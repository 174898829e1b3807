/*
 * Installs a single crash handler as the process-wide default for uncaught exceptions. It writes a
 * crash report and then ends the process. init must run first: it saves the previous default
 * handler and the Context that collectDeviceInfo uses. For any non-null throwable, handleException
 * puts package version data and every readable Build field into the shared infos map. It then
 * writes that map and the stack traces to a timestamped file on external storage, after which the
 * SDK is released and the process killed. Only a null throwable, when a previous handler exists,
 * is passed to that handler.
 */
package com.beltato.supersdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseCrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "KpCrashHandler";
	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/** CrashHandler实例 */
	private static BaseCrashHandler instance;
	/** 上下文对象 */
	private Context mContext = null;
	/** 用来存贮设备信息和异常信息 */
	private Map<String, String> infos = new HashMap<String, String>();

	// 用于格式化日期,作为日志文件名的一部分
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	/** 保证只有一个CrashHandler实例 */
	private BaseCrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static BaseCrashHandler getInstance() {
		// Built on first use with no locking.
		if (instance == null)
			instance = new BaseCrashHandler();
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		// The previous handler is saved before being replaced so uncaughtException can still hand
		// cases to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable. If no previous handler exists
		// either, the code falls through and kills the process.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
			return;
		}
		KPSuperSDK.release();
		// System.exit(1) follows as a second way to end the process.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 启动带Looper的线程
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Looper.loop();
			}
		}.start();
		// 收集设备参数信息
		collectDeviceInfo(mContext);
		// 保存日志文件
		saveCrashInfo2File(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	private void collectDeviceInfo(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			// Throws NameNotFoundException before the Build loop, so in that case the Build fields
			// are not collected either.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				// The keys end in a full-width colon, which appears in the file as "versionName： =
				// ...".
				infos.put("versionName：", versionName);
				infos.put("versionCode：", versionCode);
			}
			// Reads static fields reflectively via get(null). A field whose read or toString
			// throws, such as a null value, is skipped so the remaining fields are still
			// collected.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				try {
					infos.put(field.getName(), field.get(null).toString());
				} catch (Exception e) {

				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
	}

	/**
	 * 将错误报告信息保存到文件中
	 * 
	 * @param ex
	 * @return 返回文件名
	 */
	private String saveCrashInfo2File(Throwable ex) {
		try {
			StringBuffer sb = new StringBuffer();
			// infos is an instance field that is never cleared, and HashMap gives no fixed order
			// for these lines.
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key + " = " + value + "\n");
			}

			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);

			// Each cause's trace is written first, then ex's full trace, which prints its own
			// "Caused by" sections, so cause traces can appear twice.
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String erroMsg = writer.toString();

			Writer sWriter = new StringWriter();
			PrintWriter sPrintWriter = new PrintWriter(sWriter);
			ex.printStackTrace(sPrintWriter);
			sb.append(erroMsg + "\n" + sWriter.toString());
			sWriter.close();
			sPrintWriter.close();

			// Names have one-second resolution, so two crashes in the same second map to the same
			// file name, and FileOutputStream overwrites by default.
			String time = sdf.format(new Date());

			String fileName = "crash_" + time + ".log";
			// 仅当SD卡存在并且可用的情况下写文件
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + KPSuperConstants.KP_CRASH_PATH;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			// The name is returned even when storage was not mounted and nothing was written.
			return fileName;
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing log file...", e);
		}
		// Reached only when building or writing the report threw.
		return null;
	}
}
