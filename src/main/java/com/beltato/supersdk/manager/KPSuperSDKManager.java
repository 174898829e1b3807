/*
 * Central singleton holding the current Android context, a main-thread Handler and the game
 * configuration loaded by ComponentFactory. init(Context) must run first: it stores the context,
 * loads the plugin map and configuration, then initialises the component singletons in a fixed
 * order. initActivityContext then swaps in the activity and overlays selected config keys from the
 * caller. It also records device data once, copies config values into KPSuperConstants and sets up
 * the image loader. Config getters reload the configuration from assets while it is still null and
 * return a default when a key is missing.
 */
package com.beltato.supersdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.components.KPApp;
import com.beltato.supersdk.components.LoginComponent;
import com.beltato.supersdk.components.OtherComponent;
import com.beltato.supersdk.components.PayComponent;
import com.beltato.supersdk.components.AuthComponent;
import com.beltato.supersdk.components.GameRoleComponent;
import com.beltato.supersdk.components.FloatViewComponent;
import com.beltato.supersdk.model.SDKConfigObject;
import com.beltato.supersdk.utils.FileUtil;
import com.beltato.supersdk.utils.KPAppSetting;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.MD5Util;
import com.beltato.supersdk.utils.TelephoneUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class KPSuperSDKManager {
	private static KPSuperSDKManager instance;
	/**
	 * Bound to the main looper in the constructor, so runnables posted through runOnMainThread run
	 * on the UI thread whichever thread calls it.
	 */
	public Handler mainThreadHandler;

	/**
	 * Source for every config getter; it is null until init or the first getter call loads it, and
	 * is reused after that.
	 */
	private SDKConfigObject developInfo;

	/**
	 * Set by init and replaced by initActivityContext; ComponentFactory and DialogManager read it
	 * through getContext to open assets, show toasts and build dialogs.
	 */
	private Context context;

	private KPSuperSDKManager() {
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static KPSuperSDKManager getInstance() {
		if (instance == null) {
			instance = new KPSuperSDKManager();
		}
		return instance;
	}

	/**
	 * Does nothing if the image loader is already initialised. Both configurations use a 500 MB
	 * disk cache (500 * 1024 * 1024 = 524,288,000 bytes) and LIFO task order. The debug one runs
	 * at one below normal thread priority with 13% of memory for caching. The release one runs at
	 * two below and names cache files by MD5 hash.
	 */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config;

			if (ReflectResource.isSourceDebug()) {
				config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 1).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSizePercentage(13)
						.diskCacheSize(500 * 1024 * 1024).build();
			} else {
				config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).diskCacheSize(500 * 1024 * 1024) // 500 Mb
						.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

			}

			ImageLoader.getInstance().init(config);
		}
	}

	/**
	 * Copies the device IMEI and config values into static fields of KPSuperConstants, so it must
	 * run after retryLoadConfigData for the caller's gameName and param overrides to be the ones
	 * copied.
	 */
	private void initRequestData(Context context) {
		// 获取设备IMEI
		if (null == (KPSuperConstants.IMEI = TelephoneUtil.getIMEI(context)))
			KPSuperConstants.IMEI = "NoImei";

		// 初始化数据
		KPSuperConstants.TAG = getAppKey();
		KPSuperConstants.TAG_ID = getSecretKey();
		KPSuperConstants.GAME_NAME = getGameName();
		KPSuperConstants.APP_VERSION = getAppVersion();
		KPSuperConstants.APPID = getAppId();
		// A missing or empty param is stored as an empty string.
		KPSuperConstants.PARAM = TextUtils.isEmpty(getOtherParam()) ? "" : getOtherParam();

		KPSuperConstants.GAME_ID = getGameId();
		KPSuperConstants.CHANNEL_KEY = getNextChannel();
		KPSuperConstants.loadSettings(context);
	}

	/**
	 * Returns early once DeviceBrandName is saved, so none of these values, network type included,
	 * are rewritten on later calls.
	 */
	private static void initStatDeviceData(Context context) {
		// 如果DeviceBrandName不存在，就初始化所有的数据
		if (KPAppSetting.getInstance(context).contains("DeviceBrandName")) {
			return;
		}
		KPAppSetting.getInstance(context).saveKey("DeviceBrandName", TelephoneUtil.getDeviceBrandName());
		KPAppSetting.getInstance(context).saveKey("DeviceName", TelephoneUtil.getDeviceModel());
		KPAppSetting.getInstance(context).saveKey("Resolution", TelephoneUtil.getDisplayMetrics(context));
		KPAppSetting.getInstance(context).saveKey("OSTypeVersion", TelephoneUtil.getSystemVersion());
		KPAppSetting.getInstance(context).saveKey("MobileNetworkTypeId", TelephoneUtil.getNetType(context));
		KPAppSetting.getInstance(context).saveKey("ProductSDKVersion", String.valueOf(TelephoneUtil.getAndroidSDKVersion()));
		KPAppSetting.getInstance(context).saveKey("devicemac", TelephoneUtil.getLocalMacAddress(context));
		KPAppSetting.getInstance(context).saveKey("networkoperator", TelephoneUtil.getNetworkOperators(context));

	}

	/**
	 * Overrides only gameName, screenType, fullScreen, param and swithAccount, and ignores other
	 * keys; a null or empty map changes nothing. developInfo must already be loaded, otherwise the
	 * NullPointerException is caught in initActivityContext and its remaining steps are skipped.
	 */
	private void retryLoadConfigData(HashMap<String, String> configMap) {
		if (null == configMap || 0 == configMap.size()) {
			return;
		}
		if (configMap.containsKey("gameName")) {
			developInfo.remove("gameName");
			developInfo.put("gameName", configMap.get("gameName"));
		}

		if (configMap.containsKey("screenType")) {
			developInfo.remove("screenType");
			developInfo.put("screenType", configMap.get("screenType"));
		}

		if (configMap.containsKey("fullScreen")) {
			developInfo.remove("fullScreen");
			developInfo.put("fullScreen", configMap.get("fullScreen"));
		}

		if (configMap.containsKey("param")) {
			developInfo.remove("param");
			developInfo.put("param", configMap.get("param"));
		}

		if (configMap.containsKey("swithAccount")) {
			developInfo.remove("swithAccount");
			developInfo.put("swithAccount", configMap.get("swithAccount"));
		}
	}

	/**
	 * Each string getter follows this pattern: load the config if it is still null, return the
	 * key's value, or return "" when the key is absent.
	 */
	public String getAppId() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("AppId")) {
			return developInfo.getString("AppId");
		}

		return "";
	}

	public String getAppKey() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("AppKey")) {
			return developInfo.getString("AppKey");
		}

		return "";
	}

	public String getAppVersion() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("AppVersion")) {
			return developInfo.getString("AppVersion");
		}

		return "";
	}

	/**
	 * 应用运行时的context
	 * 
	 * @return
	 */
	public Context getContext() {
		return context;
	}

	public String getDeepChannel() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("KP_Channel")) {
			return developInfo.getString("KP_Channel");
		}

		return "";
	}

	/**
	 * Returns true when fullScreen is missing or reading fails; Boolean.parseBoolean gives false
	 * for anything but "true" in any case, so "yes" yields false.
	 */
	public boolean getFullScreen() {
		try {
			if (null == developInfo) {
				developInfo = ComponentFactory.getInstance().loadGameConfig();
			}

			if (null != developInfo && developInfo.contains("fullScreen")) {
				return Boolean.parseBoolean(developInfo.getString("fullScreen"));
			}

		} catch (Exception e) {
		}

		return true;
	}

	public String getGameId() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("GameId")) {
			return developInfo.getString("GameId");
		}

		return "";
	}

	public String getGameName() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("gameName")) {
			return developInfo.getString("gameName");
		}

		return "";
	}

	public String getNextChannel() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("ChannelKey")) {
			return developInfo.getString("ChannelKey");
		}

		return "";
	}

	public String getOtherParam() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("param")) {
			return developInfo.getString("param");
		}

		return "";
	}

	/**
	 * Returns the field without loading it, so the result is null before init or any getter has
	 * run.
	 */
	public SDKConfigObject getSDKParams() {
		return developInfo;
	}

	/**
	 * Example: screenType "0" gives 0, while "abc" makes parseInt throw; that exception is
	 * swallowed and 1 is returned, the same as for a missing key.
	 */
	public int getScreenType() {
		try {
			if (null == developInfo) {
				developInfo = ComponentFactory.getInstance().loadGameConfig();
			}

			if (null != developInfo && developInfo.contains("screenType")) {
				return Integer.parseInt(developInfo.getString("screenType"));
			}

		} catch (Exception e) {
		}

		return 1;
	}

	public String getSecretKey() {
		if (null == developInfo) {
			developInfo = ComponentFactory.getInstance().loadGameConfig();
		}

		if (null != developInfo && developInfo.contains("SecretKey")) {
			return developInfo.getString("SecretKey");
		}

		return "";
	}

	/**
	 * Reads the key spelled "swithAccount", matching retryLoadConfigData, and defaults to true
	 * like getFullScreen.
	 */
	public boolean getSwitchAccount() {
		try {
			if (null == developInfo) {
				developInfo = ComponentFactory.getInstance().loadGameConfig();
			}

			if (null != developInfo && developInfo.contains("swithAccount")) {
				return Boolean.parseBoolean(developInfo.getString("swithAccount"));
			}

		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * 获取context，初始化数据
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		try {
			// The plugin map and config are loaded before any component init runs, and an
			// exception here or in any component stops the remaining inits and is only logged.
			ComponentFactory.getInstance().init();
			developInfo = ComponentFactory.getInstance().loadGameConfig();

			AuthComponent.getInstance().init();
			LoginComponent.getInstance().init();
			PayComponent.getInstance().init();
			GameRoleComponent.getInstance().init();
			FloatViewComponent.getInstance().init();
			OtherComponent.getInstance().init();
			KPApp.getInstance().init();
		} catch (Exception e) {
			LogUtil.e("KPSuperSDKManager.init: " + e.getMessage());
		}

	}

	/**
	 * 更新activity context，并用传入的配置覆盖部分配置数据
	 * 
	 * @param context
	 */
	public void initActivityContext(Activity context, HashMap<String, String> configMap) {

		// Later toasts and dialogs built through getContext now use this activity instead of the
		// context given to init.
		this.context = context;

		try {
			retryLoadConfigData(configMap);

			initStatDeviceData(this.context);

			initRequestData(this.context);

			initImageLoader(context);

		} catch (Exception e) {
			// A failure is logged at debug level, and the steps after the failing one do not run.
			LogUtil.d("init", e.toString());
		}

	}

	/**
	 * Keeps the resource APK in the app's files directory matching the copy in assets. It copies
	 * the file when missing; when present, it compares the file's MD5 with resmd5 from
	 * assets/KPRES.ini and deletes and recopies on mismatch. If KPRES.ini or resmd5 is missing,
	 * the exception is swallowed and the existing file stays.
	 */
	public void initResourceApk(Context context) {
		// 获取内部存储 程序目录
		String kp_dexpath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + KPSuperConstants.KP_RES_URI;
		ReflectResource.setKpResDexpath(kp_dexpath);
		ReflectResource.setKpResPackageName(KPSuperConstants.KP_RES_PACKAGE_NAME);
		ReflectResource.setSourceDebug(false);

		// 资源文件
		File kp_res_apk = new File(kp_dexpath);
		if (kp_res_apk.exists()) {// 存在文件
			// 获取md5值
			String nowmd5 = MD5Util.getMd5ByFile(kp_res_apk);
			try {
				// 读取assets的KPRES.ini文件，读取资源md5值
				Properties properties = new Properties();
				InputStream resIni = context.getResources().getAssets().open("KPRES.ini");
				properties.load(resIni);
				resIni.close();
				String kp_res_md5 = properties.get("resmd5").toString();
				Log.e("csl_res", "资源md5读取结果:" + kp_res_md5 + "; nowmd5:" + nowmd5);
				if (!nowmd5.equals(kp_res_md5)) {// 文件不同
					// 删除文件
					kp_res_apk.delete();
					// 重新拷贝assets的文件到程序目录
					FileUtil.assetFile2sd(context, KPSuperConstants.KP_RES_NAME, kp_dexpath);
				}
			} catch (Exception e) {

			}
		} else {
			// 不存在文件
			// 拷贝assets的文件到程序目录
			FileUtil.assetFile2sd(context, KPSuperConstants.KP_RES_NAME, kp_dexpath);
		}
	}

	/**
	 * mainThreadHandler is set in the constructor, so the Activity fallback runs only if that
	 * public field was set to null. Even a call from the UI thread queues the runnable instead of
	 * running it immediately.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (null != mainThreadHandler) {
			mainThreadHandler.post(runnable);
		} else if (null != context && context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.runOnUiThread(runnable);
		}
	}
}
