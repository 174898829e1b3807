/*
 * Bridges a Unity game to native Android services: account login and payment, fatigue checks,
 * sharing, analytics, cloud storage, live streaming, web views, voice and screen recording, and
 * first-run extraction of packed assets. Unity calls the static jniCall with a function name and a
 * parameter string. That call is posted to the Handler that init creates, which hands it to
 * onFuncCall, and onFuncCall runs a name-based dispatch on the UI thread. Results return
 * asynchronously through UnitySendMessage to the AndroidHelper or PlatformListener objects. Static
 * user, role and server fields are filled by login and role reports and read by analytics,
 * purchase and fatigue calls, so init must run first.
 */
package com.wm.shh.zx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.icu.text.SimpleDateFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderListener;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.beltato.dkpplugin.ysdk.BeltatoDkpManager;
import com.laohu.sdk.LaohuPlatform;
import com.onevcat.uniwebview.UniwebviewHelper;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.FatigueManagerApi;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IPreLoginCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKAPIType;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.oneshare.open.IOneShareCallback;
import com.brimemex.oneshare.open.IShareInitCallback;
import com.brimemex.oneshare.open.OneShareAPI;
import com.brimemex.oneshare.open.ShareAction;
import com.brimemex.oneshare.open.builder.ImageBuilder;
import com.brimemex.oneshare.open.builder.WebPageBuilder;
import com.brimemex.userterm.UserTermApi;
import com.brimemex.userterm.net.callback.IUserTermCallback;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.model.RemoveEmptyDirRequest;
import com.tencent.cos.model.RemoveEmptyDirResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IDownloadTaskListener;
import com.tencent.tmgp.zhuxian.R;
import com.tencent.tmgp.zhuxian.UnityGameActivity;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileDeleteTask;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.unity3d.player.UnityPlayer;
import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.CustomInfo;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.ShareInfo;
import com.tortatix.activity.video.live.LiveShowConfig;
import com.tortatix.nativewebview.NativeWebViewHelper;
import com.tortatix.show.sdk.InfoListener;
import com.tortatix.show.sdk.ShowHelper;
import com.tortatix.show.sdk.http.HttpCallBackListener;
import com.tortatix.show.sdk.model.Artist;
import com.tortatix.show.sdk.model.ArtistData;
import com.tortatix.show.sdk.model.LoginInfo;
import com.tortatix.show.sdk.model.Result;
import com.tortatix.show.sdk.model.RoomData;
import com.tortatix.show.sdk.model.Rooms;
import com.tortatix.zhuxian.notification.NotificationHelper;
import com.tortatix.zhuxian.webplayer.LiveShowUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is created and given its Activity through init, which publishes it as the static
 * instance. Most static members reach that same Activity through the static unity3DActivity, so
 * static helpers such as UnzipRes, RecordEvent or px2dp also depend on init having run.
 */
public class SDKService {
	public static final String TAG = "SDKService";
	public static final String FunctionName = "FunctionName";
	public static final String ParamJson = "paramJson";
	/**
	 * Message.what tag set by doCall; handleMessage ignores any message that carries another
	 * value.
	 */
	public static final int MSG_FUNC_CALL = 301;
	public static String gameName = "MTLBB";
	public static String partyName = "partyName";
	public static int serverID;
	public static String serverName = "";
	public static String oid;
//=================old===========
	public static SDKService instance;
	/**
	 * Set once in init and read by both static and instance methods. Every helper that touches
	 * resources, storage, permissions or intents goes through it, so those helpers throw a
	 * NullPointerException if they are reached before init.
	 */
	private static Activity unity3DActivity;
	/**
	 * Path of the text file that holds the versionCode recorded after the last full extraction.
	 * initRes fills it and UnzipRes compares against it.
	 */
	public static String localVersionPath = "";
	/**
	 * Position in fileName of the archive UnzipRes is handling; -1 means the chain has not
	 * started. Each UnzipRes call that passes the version check advances it by one, and nothing
	 * resets it, so a second chain in the same process continues from where the first stopped.
	 */
	static int index = -1;
	public static String oneuserId;
	public static String token;
	public static String oneToken;

// 角色信息
	public static String roleLevel = "0";
	/**
	 * Set by pickImage: true only when the parameter string is exactly noclip, false for any other
	 * value including W/H sizes.
	 */
	public static Boolean noclip = false;
	public static String vip = "0";
	/**
	 * Role cache shared by analytics, the activity centre and fatigue reports. getUserInfo
	 * refreshes roleId, roleName, roleLevel, serverID, serverName and vip on each role report.
	 * roleEnterGame overwrites roleId with the account id it receives, and onAccountLogin
	 * overwrites serverID and oneuserId.
	 */
	public static String roleId = "";
	public static String balance = "0";
	public static String roleName = "";
	public static Context currentActivity;
	public static String pushInfo = "pushinfo";

	/**
	 * Created in init without a Looper argument, so it is bound to the Looper of the thread that
	 * calls init. jniCall posts to it and throws while it is still null.
	 */
	public Handler handler = null;
	public static final int ONESDK_APPID = 1198; //ONE分包的APPID
	public static final String ONESDK_APPKEY = "YOUR_ONESDK_APPKEY"; //ONE分包的APPKEY

//===========Video Record==============
	public static final int AUDIO_REQUEST_CODE = 15003;
	private int screenWidth;
	private int screenHeight;
	private int screenDpi;
	private String videoName;
	public boolean isRecording;
	public VirtualDisplay virtualDisplay;
	public MediaProjection mediaProjection;
	public MediaRecorder mediaRecorder;
	public MediaProjectionManager mediaProjectionManager;
	public DisplayMetrics metrics;
	public static final int RECORD_REQUEST_CODE = 15001;
	public static final int STORAGE_REQUEST_CODE = 15002;

	public static final int SCREEN_RECORD_REQUEST_CODE = 777;
	private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
	public static final int SHOW = 1;
	public static final int CANCEL = 2;
	public HBRecorder hbRecorder;
	/**
	 * Latched by beginScreenRecord once every permission required for the running API level is
	 * granted; nothing in this class sets it back to false.
	 */
	private boolean hasPermissions = false;
	/**
	 * Hold the MediaStore row that setOutputPath creates on API 29 and above; mUri is the Uri
	 * handed to the recorder as its output.
	 */
	ContentResolver resolver;
	Uri mUri;
	ContentValues contentValues;
	private static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 23;
	private static final int PERMISSION_REQ_POST_NOTIFICATIONS = 33;
	/**
	 * Created on the first ShowWaitDialog and reused by every later call.
	 */
	ProgressDialog waitingDialog = null;

//===========COS==============
	private WifiManager mWifiManager;
	/**
	 * Three storage clients, one per regional endpoint, built by InitCos. GetCosClientByFunType
	 * picks one of them for each request from its function type.
	 */
	private COSConfig mCosConfig;
	private COSClient mCos;
	private COSConfig mCosConfigShangHai;
	private COSClient mCosShangHai;
	private COSConfig mCosConfigBeiJing;
	private COSClient mCosBeiJing;

	/**
	 * Target size parsed by startAlbum from a W/H parameter. Both values are reset to 0 on each
	 * pick, and isSpecialPix reports whether both ended up positive.
	 */
	public static int pixWidth;
	public static int pixHeight;

	/**
	 * Shared by every share call in this class. Only a success reaches Unity, as onShare on
	 * AndroidHelper with an empty argument; failures, cancels and exceptions are only logged.
	 */
	private IOneShareCallback mIOneShareCallback = new IOneShareCallback() {
		@Override
		public void onShareSucceed(int shareType) {
			UnityPlayer.UnitySendMessage("AndroidHelper", "onShare", "");
			Log.e(TAG, "---onShareSucceed---");
		}
		@Override
		public void onShareFailed(int code, String msg) {
			Log.e(TAG, "---onShareFailed---");
		}
		@Override
		public void onShareCancelled(int shareType) {
			Log.e(TAG, "---onShareCancelled---");
		}
		@Override
		public void handleShareException(Exception e) {
			Log.e(TAG, "---handleShareException---" + e.toString());
		}
	};

	/*播放语音文件*/
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Voice recorder and player, kept apart from the screen-recording MediaRecorder. Each is
	 * created by its start method, released before a replacement is made, and set to null on stop.
	 * The pause, continue and query methods therefore do nothing while the field is null.
	 */
	private MediaRecorder mMediaRecorder = null;
	private boolean mIsVoiceRecording = false;
	private boolean mIsVoicePlaying = false;

	/**
	 * Entry point for Unity. It only hands the pair to the instance's handler, so the request runs
	 * later on the handler's thread and nothing is returned; replies come back through
	 * UnitySendMessage.
	 */
	public static void jniCall(final String func, final String paramJson) {
		Log.d(TAG,"jniCall:" + func + ", paramJson:" + paramJson);
		instance.doCall(func, paramJson);
	}

	private void doCall(String func, String paramJson) {
		// Packs func and paramJson into a Bundle under the FunctionName and ParamJson keys.
		// handleMessage reads them back by the same keys, so both sides must change together.
		Message msg;
		msg = new Message();
		msg.what = MSG_FUNC_CALL;
		Bundle data = new Bundle();
		data.putString(SDKService.ParamJson, paramJson);
		data.putString(SDKService.FunctionName, func);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field
	 * to true. Below API 28 it returns at once. Any failure, such as a missing field on some
	 * builds, is printed and ignored, so init carries on.
	 */
	private void disableAPIDialog() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		try {
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters here. instance and unity3DActivity are set first because every later step
	 * reads them. initSDK stores the channel id and name into PlatformHelper before
	 * PlatformHelper.init runs. The handler must exist before Unity's first jniCall. initRes runs
	 * last and fills the tables that UnzipRes reads.
	 */
	public void init(Activity activity) {
		instance = this;
		unity3DActivity = activity;

		disableAPIDialog();
		initSDK();
		PlatformHelper.getInstance().init(unity3DActivity);
		String channelName = PlatformHelper.getInstance().getChannelName();
		// Each branch reads the two string resources for the matching channel name into locals of
		// that branch, and a channel name that is not listed reads none. getChannelName must not
		// return null, because equals is called on its result.
		if(channelName.equals("360")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppId360);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecret360);
		}else if(channelName.equals("oppo")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdOppo);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretOppo);
		}else if(channelName.equals("beltato")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdBeltato);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretBeltato);
		}else if(channelName.equals("dangle")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdDangle);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretDangle);
		}else if(channelName.equals("yyh")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdYyh);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretYyh);
		}else if(channelName.equals("anzhi")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdAnzhi);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretAnzhi);
		}else if(channelName.equals("yy")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdYy);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretYy);
		}else if(channelName.equals("egame")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdEGame);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretEGame);
		}else if(channelName.equals("uc")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdUc);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretUc);
		}else if(channelName.equals("flyme")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdFlyme);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretFlyme);
		}else if(channelName.equals("vivo")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdVivo);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretVivo);
		}else if(channelName.equals("52tt")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppId52tt);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecret52tt);
		}else if(channelName.equals("kuaishou")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdKuaishou);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretKuaishou);
		} else if(channelName.equals("guopan")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdGuopan);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretGuopan);
		}else if(channelName.equals("amigo")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdAmigo);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretAmigo);
		}else if(channelName.equals("pps")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdPps);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretPps);
		}else if(channelName.equals("pptv")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdPptv);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretPptv);
		}else if(channelName.equals("bilibili")){
			String WXAppId = unity3DActivity.getResources().getString(R.string.WXAppIdBilibili);
			String WXAppSecret = unity3DActivity.getResources().getString(R.string.WXAppSecretBilibili);
		}
		Log.e(TAG, "channelId = " + PlatformHelper.getInstance().getChannelId() + ";channelName = " + PlatformHelper.getInstance().getChannelName() + ";PwrdID = " + PlatformHelper.getInstance().GetMediaID());
		AnchorSetInfoListener();
		ShowHelper.getInstance(unity3DActivity).loadBarrage(true);
		ShowHelper.getInstance(unity3DActivity).setDebugMode(false);

		// Every request passes through here. A Throwable from onFuncCall is printed, so one bad
		// request does not end the handler's thread. When this thread is the UI thread,
		// runOnUiThread runs the dispatch inline and this catch covers it too.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				try
				{
					if(msg.what != MSG_FUNC_CALL){
						return;
					}
					Bundle data = msg.getData();
					String func = data.getString(FunctionName);
					String paramJson = data.getString(ParamJson);
					onFuncCall(func, paramJson);
				} catch(Throwable tr){
					tr.printStackTrace();
				}
			}
		};

		// Read later by IsWifiEnable, which treats a null manager as Wi-Fi being off.
		mWifiManager = (WifiManager)unity3DActivity.getSystemService(Context.WIFI_SERVICE);

		InitCos(activity);
		// This recorder and the metrics are filled now; startRecord builds a fresh MediaRecorder
		// and replaces this one.
		mediaRecorder = new MediaRecorder();
		metrics = new DisplayMetrics();
		unity3DActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		initRes();
	}

	/**
	 * Asks the user for screen-capture consent. The answer arrives in the activity's
	 * onActivityResult under RECORD_REQUEST_CODE.
	 */
	private void startScreenCapture() {
		mediaProjectionManager = (MediaProjectionManager) unity3DActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
		unity3DActivity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
	}

	/**
	 * Size and density used by startRecord for both the recorder and the virtual display. They
	 * stay 0 until this method is called.
	 */
	public void setConfig(int width, int height, int dpi) {
		this.screenWidth = width;
		this.screenHeight = height;
		this.screenDpi = dpi;
	}

	/**
	 * Needs setConfig and a non-null mediaProjection first. The recorder calls follow the order
	 * MediaRecorder requires: sources, then output format, then file, size and encoders, then
	 * prepare. The virtual display is created after prepare because its target is the recorder's
	 * input surface, and start comes last. The bit rate is 5 * 1024 * 1024 = 5,242,880 bits per
	 * second at 30 frames per second. Only an IOException is caught and turned into false; other
	 * exceptions leave the method.
	 */
	public boolean startRecord() {
		try {
			mediaRecorder = new MediaRecorder();

			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// The file name is the current epoch milliseconds plus .mp4, placed under the
			// DCIM/Camera folder that getSaveDirectory returns.
			videoName = System.currentTimeMillis() + ".mp4";
			mediaRecorder.setOutputFile(getSaveDirectory() + videoName);
			mediaRecorder.setVideoSize(screenWidth, screenHeight);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
			mediaRecorder.setVideoFrameRate(30);
			mediaRecorder.prepare();

			virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", screenWidth, screenHeight, screenDpi,
							DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);

			mediaRecorder.start();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			isRecording = false;
			return false;
		}
	}

	/**
	 * Works as a toggle: if the recorder is busy it stops, otherwise it asks for capture consent.
	 * The listener is created once and all of its callbacks are empty, so nothing reports back to
	 * Unity from here. The permissions checked depend on the API level: 33 and above need
	 * notifications and the microphone, 29 to 32 only the microphone, and older levels the
	 * microphone and external storage.
	 */
	public void beginScreenRecord() {
		if (hbRecorder == null) {
			hbRecorder = new HBRecorder(unity3DActivity, new HBRecorderListener() {
				@Override
				public void HBRecorderOnStart() {

				}

				@Override
				public void HBRecorderOnComplete() {

				}

				@Override
				public void HBRecorderOnError(int errorCode, String reason) {

				}

				@Override
				public void HBRecorderOnPause() {

				}

				@Override
				public void HBRecorderOnResume() {

				}
			});
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The && short-circuits, so when the first permission is missing only that one is
			// requested now, and the second is requested on a later call once the first is
			// granted. Until all are granted the method ends without recording.
			if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS, PERMISSION_REQ_POST_NOTIFICATIONS) && checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
				hasPermissions = true;
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
				hasPermissions = true;
			}
		} else { //Android 9 or below

			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO) && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE)) {
				hasPermissions = true;
			}
		}
		if (hasPermissions) {
			if (hbRecorder.isBusyRecording())
				hbRecorder.stopScreenRecording();
			else {
				startRecordingScreen();
			}
		}
	}

	/**
	 * Sends the consent intent under SCREEN_RECORD_REQUEST_CODE (777), and the activity's result
	 * handler receives the answer.
	 */
	private void startRecordingScreen() {

		MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) unity3DActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

		Intent permissionIntent = null;
		if (mediaProjectionManager != null) {
			permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
		}
		unity3DActivity.startActivityForResult(permissionIntent, SCREEN_RECORD_REQUEST_CODE);
	}

	/**
	 * Returns true when the permission is granted. Otherwise it starts the system request for that
	 * single permission and returns false at once; the grant arrives later in
	 * onRequestPermissionsResult, not in this call.
	 */
	private boolean checkSelfPermission(String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(unity3DActivity, permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(unity3DActivity, new String[]{permission}, requestCode);
			return false;
		}
		return true;
	}

	/**
	 * On API 29 and above it inserts a new MediaStore video row under Movies/Recorder and gives
	 * its Uri to the recorder. Below that it creates the public Movies/Recorder folder and gives
	 * the recorder a plain path. hbRecorder must already exist, since beginScreenRecord creates
	 * it.
	 */
	public void setOutputPath() {
		String filename = generateFileName();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			resolver = unity3DActivity.getContentResolver();
			contentValues = new ContentValues();
			contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + "Recorder");
			contentValues.put(MediaStore.Video.Media.TITLE, filename);
			contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
			contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
			mUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
			hbRecorder.setFileName(filename);
			hbRecorder.setOutputUri(mUri);
		} else {
			createFolder();
			hbRecorder.setOutputPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
							+ "/" + "Recorder");
		}
	}

	private void createFolder() {
		File f1 = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_MOVIES), "Recorder");
		if (!f1.exists()) {
			if (f1.mkdirs()) {
				Log.i("Folder ", "created");
			}
		}
	}

	/**
	 * Stamps the current local time with two-digit fields, so a time of 14:05:09 ends the name
	 * with -14-05-09. The pattern contains no spaces, so the replace leaves the formatted text as
	 * it is.
	 */
	private String generateFileName() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate).replace(" ", "");
	}

	/**
	 * Does nothing when no recorder has been created yet.
	 */
	public void stopScreenRecord() {
		if (hbRecorder != null) {
			hbRecorder.stopScreenRecording();
		}
	}

	/**
	 * Returns the external DCIM/Camera path with a trailing separator, so a bare file name can be
	 * appended. Returns null when external storage is not mounted.
	 */
	public String getSaveDirectory() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "DCIM" + File.separator + "Camera" + File.separator ;
		} else {
			return null;
		}
	}

	/**
	 * Registers an existing video by its absolute path in the DATA column so the gallery can list
	 * it; the file itself is not written here.
	 */
	public void insertVideoToMediaStore(String uri) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, uri);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		unity3DActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Falls back to 1.0.0 when the package lookup fails.
	 */
	private String getVersionName() {
		String version = "1.0.0";
		try {
			PackageManager pm = unity3DActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(unity3DActivity.getPackageName(), 0);

			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/*=========================初始化SDK===========================*/
	public void initSDK() {
		// The account SDK is initialized first because the channel id it returns is passed to the
		// fatigue API below. The sharing SDK starts only inside the account SDK's init-success
		// callback. The login and logout callbacks registered here deliver every later login and
		// logout result for the session.
		Log.d(TAG, "init SDK");

		OneSDKManagerAPI.INSTANCE.initOneSDKAPI(unity3DActivity);
		PlatformHelper.ONEchannelId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId();  //第一行代码后的初始化ONEchannelId
		PlatformHelper.ONEchannelName = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelName(); //第一行代码后的初始化ONEchannelName
		Log.e("---initPlatform---", "ONEchannelId = "+ PlatformHelper.ONEchannelId + " ;ONEchannelName = "+ PlatformHelper.ONEchannelName);

		/*===========ONESDK动作 start==============*/
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(ONESDK_APPID, ONESDK_APPKEY, new IOneSDKAPICallback.IInitCallback() {
			@Override
			public void onInitSucceed() {
				Log.d(TAG, "initSucceed -- " );
				OneShareAPI.INSTANCE.init(unity3DActivity, String.valueOf(ONESDK_APPID), ONESDK_APPKEY,  new IShareInitCallback(){
					@Override
					public void onInitFailed(String s) {
						Log.d(TAG, "OneShareAPI onInitFailed -- " + s);
					}
					@Override
					public void onInitSucceed() {
						Log.d(TAG, "OneShareAPI onInitSucceed -- ");
					}
				});
			}

			@Override
			public void onInitFailed(String errorMsg) {
				Log.d(TAG, "initFailed -- " + errorMsg);
			}
		}, new IOneSDKAPICallback.ILoginCallback() {
			@Override
			public void onLoginSucceed(String userId, String token) {
				// Caches the user id and token for later role, analytics and fatigue calls, then
				// sends them to Unity as the user id, a tab and the token, the same format doLogin
				// uses.
				Log.d(TAG, "onLoginSucceed");
				Log.e(TAG, "userId: " + userId);
				oneuserId = userId;
				oneToken = token;
				UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKLoginSuccess", userId + "\t" + token);
			}
			@Override
			public void onLoginFailed(String errorMsg) {
				Log.d(TAG, "onLoginFailed");
			}
			@Override
			public void onLoginCancelled() {
				Log.d(TAG, "onLoginCancelled");
			}
		}, new IOneSDKAPICallback.ILogoutCallback() {
			@Override
			public void onLogoutSucceed() {
				Log.d(TAG, "logout succeed -- ");
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnSDKLogout", "succeed");
			}
			@Override
			public void onLogoutFailed(String errorMsg) {
				Log.d(TAG, "logout failed,msg: " + errorMsg);
			}
		});
		/*===========ONESDK动作 end==============*/

		/*===========ONESDK防沉迷接口 -----start==============*/
		try {
			PackageInfo info = unity3DActivity.getPackageManager().getPackageInfo(unity3DActivity.getPackageName(), 0);
			// Registers the fatigue checker with the package version name and the channel id read
			// above. A NameNotFoundException skips the registration entirely.
			FatigueManagerApi.INSTANCE.init(unity3DActivity, info.versionName, ONESDK_APPID, ONESDK_APPKEY, PlatformHelper.ONEchannelId,
					false, new IFatigueCheckCallback() {
						@Override
						public void continueGame(FatigueManageBaseInfo info) {
							// 有休息提示时通知游戏
							if (info != null && info.getBreakNotice() != null && !info.getBreakNotice().equals("")) {
								// Reached only with a non-empty break notice; a continue verdict
								// without a notice sends nothing to Unity.
								Log.d(TAG, "IFatigueCheckCallback continueGame = "+getFCMInfo(info));
								UnityPlayer.UnitySendMessage("PlatformListener", "OnFCMNeedRest", getFCMInfo(info));
							}
						}
						@Override
						public void fobidGame(FatigueManageBaseInfo info) {
							// A forbid verdict that has a notice is reported to Unity as a rest
							// request, just like continueGame. One without a notice asks Unity to
							// log out, and a null info sends nothing.
							if (info != null) {
								if (info.getBreakNotice() != null && !info.getBreakNotice().equals("")) {
									Log.d(TAG, "IFatigueCheckCallback fobidGame = "+getFCMInfo(info));
									UnityPlayer.UnitySendMessage("PlatformListener", "OnFCMNeedRest", getFCMInfo(info));
								} else {
									// 无休息提示时通知游戏登出
									Log.d(TAG, "IFatigueCheckCallback fobidGame getBreakNotice == null: "+getFCMInfo(info));
									UnityPlayer.UnitySendMessage("PlatformListener", "OnFCMShouldLogout", getFCMInfo(info));
								}
							}
						}	
					});

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		/*===========ONESDK防沉迷接口-----end==============*/

		/*===========ONESDK活动中心动作 start==============*/
		ActivityConfig config = new ActivityConfig.Builder()
				.setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
					@Override
					public void onWebClose() {
						Log.d(TAG, "setOnWebCloseListener!!!--------");
					}
				})
				.setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
					@Override
					public void onJsAction(String action, ResultCallBack callBack) {
						// Only actions whose funcname is custom reach Unity, and the full raw
						// action string is forwarded rather than the parsed type or data. A parse
						// failure in BaseInfo or CustomInfo is printed and the action is dropped.
						Log.d("activitysdk", "onJsAction: " + action);
						try {
							BaseInfo baseInfo = new BaseInfo(action);
							String funcName = baseInfo.getFuncname();
							if("custom".equals(funcName)){
								//自定义协议
								CustomInfo customInfo = new CustomInfo(baseInfo);
								String type   = customInfo.getmType();
								String data = customInfo.getData();
								Log.d("OnWebCustomEvent", "action: "+action);
								UnityPlayer.UnitySendMessage("PlatformListener", "OnWebCustomEvent", action);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.addSignInfo(ONESDK_APPID+"", ONESDK_APPKEY)
				.build();
		// The activity centre starts with an empty user; OnRoleLogin later replaces it with the
		// real account and role.
		ActivitySDK.getInstance().init(unity3DActivity, config);
		ActivitySDK.getInstance().setGameUserInfo(unity3DActivity, new GameUserInfo.Builder().build());

		Log.d(TAG, "init  SDK--end");
	}
	/*=========================初始化SDK===========================*/

	//上报ROLE_ZONE_CHECK 角色到区服
	protected void FCMPreLogin(){ 
		// Uses the oneuserId cached at login, so it must follow a successful login. The fatigue
		// reply is forwarded to Unity as the JSON built by getFCMInfo.
		Log.e(TAG, "FCMPreLogin: oneuserId = "+oneuserId);
		FatigueManagerApi.INSTANCE.beforeRoleLogin(unity3DActivity, oneuserId, new IPreLoginCallback() {
			@Override
			public void getFatigueManageBaseInfo(FatigueManageBaseInfo info) {
				UnityPlayer.UnitySendMessage("PlatformListener", "OnFCMPreLogin", getFCMInfo(info));
				Log.d(TAG, "IPreLoginCallback = "+getFCMInfo(info));
			}
		});
	}
	// 支持角色信息报送的SDK，通过此方法提交角色-区服信息
	protected void FCMLogin(){ 
		// Reports the cached user, server and role. Both verdicts send the same OnFCMLoginResult
		// message built from the current fatigue info, so the two differ only in the fields of
		// that info.
		Log.e(TAG, "FCMLogin: roleId="+roleId+";roleName = "+roleName+";serverID = "+serverID+";serverName = "+serverName);
		FatigueManagerApi.INSTANCE.afterRoleLogin(unity3DActivity, oneuserId, serverID, roleId, new IRoleCheckCallback() {
			@Override
			public void continueGame() {
				FatigueManageBaseInfo info = FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo();
				UnityPlayer.UnitySendMessage("PlatformListener", "OnFCMLoginResult", getFCMInfo(info));
				Log.d(TAG, "IRoleCheckCallback fobidGame = "+getFCMInfo(info));
			}
			@Override
			public void fobidGame() {
				FatigueManageBaseInfo info = FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo();
				UnityPlayer.UnitySendMessage("PlatformListener", "OnFCMLoginResult", getFCMInfo(info));
				Log.d(TAG, "IRoleCheckCallback fobidGame = "+getFCMInfo(info));
			}
		});
	}
	// 支持角色信息报送的SDK，通过此方法上报退出角色信息
	protected void FCMLogout(){
		 Log.e(TAG, "-----FCMLogout-------");
		 FatigueManagerApi.INSTANCE.afterRoleLogout();  
	}	

	/**
	 * Copies twelve fields into a JSON object. Any Throwable, including the NullPointerException
	 * from a null info, is logged and produces an empty string, so Unity can receive an empty
	 * string instead of JSON.
	 */
	public static String getFCMInfo(FatigueManageBaseInfo info){
		try{
            JSONObject object = new JSONObject();
			object.put("appId", info.getAppId());
			object.put("userId", info.getUserId());
			object.put("status", info.getStatus());
			object.put("heartbeatInterval", info.getHeartbeatInterval());
			object.put("bannedType", info.getBannedType());
			object.put("bannedReason", info.getBannedReason());
			object.put("breakNotice", info.getBreakNotice());
			object.put("realUser", info.getRealUser());
			object.put("civicType", info.getCivicType());
			object.put("age", info.getAge());
			object.put("gender", info.getGender());
			object.put("accountType", info.getAccountType());
            return object.toString(); 
		} catch (Throwable e){
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
		return "";
	}

	/**
	 * Maps a name to its handler and runs it on the UI thread. Some branches test with equals and
	 * the rest with endsWith, so an endsWith name also matches when it has any prefix. Branches
	 * are tried top to bottom, so a new suffix must not end with the text of an earlier one, or
	 * the earlier branch takes it. An unknown name is only logged. paramJson must not be null,
	 * because the log line dereferences it.
	 */
	public void onFuncCall(final String func, final String paramJson)	{
		Runnable run = new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(TAG,"----onFuncCall: func="+func + "  -----paramJson:" + paramJson.toString());
				if (func.equals("doLogin")) {
					doLogin();
				}else if (func.equals("doLogout")) {
					doLogout();
				}else if (func.equals("doPay")) {
					doPay(paramJson);
				}else if (func.equals("showQuit")) {
					showQuit(paramJson);
				}else if (func.equals("notification")) {
					NotificationHelper.SendNotification(unity3DActivity, paramJson);
				}else if (func.equals("cleanNotification")) {
					NotificationHelper.CancelAllNotifications(unity3DActivity);
				}else if (func.equals("pickImage")) {
					pickImage(paramJson);
				}else if (func.equals("ShareMoments")) {
					ShareMoments(paramJson);
				}else if (func.equals("ShareWeiChat")) {
					ShareWeiChat(paramJson);
				}else if (func.equals("ShareWeiBo")) {
					ShareWeiBo(paramJson);
				}else if (func.equals("ShareQQZone")) {
					ShareQQZone(paramJson);
				} else if (func.equals("RecordEvent")){
					RecordEvent(paramJson);
				} else if (func.equals("RecordEventParm")){
					RecordEventParm(paramJson);
				} else if (func.equals("SaveImageToGallery")) {
					SaveImageToGallery(unity3DActivity, paramJson);
				} else if (func.equals("OnRoleCreat")) {
					OnRoleCreat(paramJson);
				} else if (func.equals("OnRoleLogin")) {
					OnRoleLogin(paramJson);
				} else if (func.equals("OnRoleLevelUp")) {
					OnRoleLevelUp(paramJson);
				} else if (func.endsWith("OpenSurvey")) {
					OpenSurvey(paramJson);
				} else if (func.endsWith("CopyToClipboard")) {
					CopyToClipboard(paramJson);
				} else if (func.endsWith("AnchorDoStart")) {
					AnchorDoStart(paramJson);
				} else if (func.endsWith("AnchorDoStop")) {
					AnchorDoStop();
				} else if (func.endsWith("AnchorDoStartByRoomId")) {
					AnchorDoStartByRoomId(paramJson);
				} else if (func.endsWith("AnchorGetRoomList")) {
					AnchorGetRoomList(paramJson);
				} else if (func.endsWith("AnchorSendChat")) {
					AnchorSendChat(paramJson);
				} else if (func.endsWith("AnchorSendGift")) {
					AnchorSendGift(paramJson);
				} else if (func.endsWith("IsWifiEnable")) {
					IsWifiEnable();
				} else if (func.endsWith("OpenWifiSetting")) {
					OpenWifiSetting();
				} else if (func.endsWith("TheVoiceStartRecord")) {
					TheVoiceStartRecord(paramJson);
				} else if (func.endsWith("TheVoiceStopRecord")) {
					TheVoiceStopRecord();
				} else if (func.endsWith("TheVoicePauseRecord")) {
					TheVoicePauseRecord();
				} else if (func.endsWith("TheVoiceContinueRecord")) {
					TheVoiceContinueRecord();
				} else if (func.endsWith("TheVoiceStartPlay")) {
					TheVoiceStartPlay(paramJson);
				} else if (func.endsWith("TheVoiceStopPlay")) {
					TheVoiceStopPlay();
				} else if (func.endsWith("TheVoicePausePlay")) {
					TheVoicePausePlay();
				} else if (func.endsWith("TheVoiceContinuePlay")) {
					TheVoiceContinuePlay();
				} else if (func.endsWith("TheVoiceGetDuration")) {
					TheVoiceGetDuration();
				} else if (func.endsWith("CosUpload")) {
					CosUpload(paramJson);
				} else if (func.endsWith("CosDownload")) {
					CosDownload(paramJson);
				} else if (func.endsWith("CosDeleteFile")) {
					CosDeleteFile(paramJson);
				} else if (func.endsWith("CosCreateDir")) {
					CosCreateDir(paramJson);
				} else if (func.endsWith("CosDeleteDir")) {
					CosDeleteDir(paramJson);
				} else if (func.endsWith("OpenShequ")) {
					OpenShequ();
				} else if (func.endsWith("OpenVip")) {
					OpenVip();
				} else if (func.endsWith("ShareWeb")) {
					ShareWeb(paramJson);
				} else if (func.endsWith("beginScreenRecord")) {
					beginScreenRecord();
				} else if (func.endsWith("stopScreenRecord")) {
					stopScreenRecord();
				} else if (func.equals("OppenAppSettings")) {
					OppenAppSettings();
				} else if (func.endsWith("OnGameLoginCorrect")) {
					OnGameLoginCorrect(paramJson);
				} else if (func.equals("UniWebViewInit")) {
					UniWebViewInit(paramJson);
				} else if (func.equals("ShowWaitDialog")){
					ShowWaitDialog();
				} else if(func.equals("HideWaitDialog")){
					HideWaitDialog();
				} else if(func.endsWith("UnzipRes")){
					UnzipRes();
				} else if(func.endsWith("FCMPreLogin")){
					FCMPreLogin();
				} else if(func.endsWith("FCMLogin")){
					FCMLogin();
				} else if(func.endsWith("FCMLogout")){
					FCMLogout();
				} else if(func.endsWith("ActivityResult")){
					ActivityResult(paramJson);
				} else if(func.endsWith("SoundTouchProcessWav")){
					SoundTouchProcessWav(paramJson);
				} else if(func.endsWith("openUserTerm")){
					openUserTerm(paramJson);
				} else if(func.endsWith("OpenCompliance")){
					OpenCompliance(paramJson);
				} else if(func.endsWith("OpenCustomService")){
					OpenCustomService(paramJson);
				} else if(func.endsWith("OpenLiveWeb")){
					OpenLiveWeb(paramJson);
				} else if(func.endsWith("CloseLiveWeb")){
					CloseLiveWeb(paramJson);
				} else if(func.endsWith("SendMsgToLiveJs")){
					SendMsgToLiveJs(paramJson);
				} else if(func.endsWith("SetLiveWebVisible")){
					SetLiveWebVisible(paramJson);
				} else if(func.endsWith("SetLiveWebMute")){
					SetLiveWebMute(paramJson);
				} else if(func.endsWith("ResetLiveWebSize")){
					ResetLiveWebSize(paramJson);
				} else if(func.endsWith("SetNativeWebViewGameUserInfo")){
					SetNativeWebViewGameUserInfo();
				} else if(func.endsWith("LoadNativeWebView")){
					LoadNativeWebView(paramJson);
				} else if(func.endsWith("CloseNativeWebView")){
					CloseNativeWebView();
				} else if(func.endsWith("ActivityResultNativeWebView")){
					ActivityResultNativeWebView(paramJson);
				} else if(func.endsWith("HideNativeWebView")){
					NativeWebViewHelper.getInstance().HideWebView();
				} else if(func.endsWith("ShowNativeWebView")){
					NativeWebViewHelper.getInstance().ShowWebView();
				} else if(func.endsWith("NativeWebViewGoForward")){
					NativeWebViewHelper.getInstance().GoForward();
				} else if(func.endsWith("NativeWebViewGoBack")){
					NativeWebViewHelper.getInstance().GoBack();
				} else if(func.endsWith("NativeWebViewRefresh")){
					NativeWebViewHelper.getInstance().Refresh();
				} else if(func.endsWith("NativeWebViewToJs")){
					NativeWebViewToJs(paramJson);
				} else if(func.endsWith("CrashReportSetUserId")){
					crashReportSetUserId(paramJson);
				} else if(func.endsWith("CrashReportPutUserData")){
					crashReportPutUserData(paramJson);
				} else if(func.endsWith("CrashReportInit")){
					crashReportInit(paramJson);
				} else {
					Log.e(TAG, "error jni call: func=" + func);
				}
			}
		};
		// runOnUiThread runs the task inline when the caller is already on the UI thread and
		// queues it otherwise, so the dispatch may finish before or after this method returns.
		unity3DActivity.runOnUiThread(run);
	}

	/**
	 * Reports the user's choice to Unity as 1 for agree and 0 for disagree.
	 */
	public static void openUserTerm(String paramJson)
	{
		IUserTermCallback termCallback = new IUserTermCallback() {
			@Override
			public void agree() {
				Log.e(TAG, "IUserTermCallback : agree");
				UnityPlayer.UnitySendMessage("PlatformListener", "OnUserTermCallback", "1");
			}
			@Override
			public void disagree() {
				Log.e(TAG, "IUserTermCallback : disagree");
				UnityPlayer.UnitySendMessage("PlatformListener", "OnUserTermCallback", "0");
			}
		};
		UserTermApi.INSTANCE.openUserTerm(unity3DActivity, termCallback);
	}

	public static void OpenCompliance(String paramJson)
	{
		UserTermApi.INSTANCE.openComplianceOnWebView(unity3DActivity);
	}

	/**
	 * The whole parameter string is used as the URL.
	 */
	public static void OpenCustomService(String url)
	{
		ActivitySDK.getInstance().showWebViewWithUrl(unity3DActivity, url);
	}

	/**
	 * Expects the keys url, percent and config. A missing key aborts with a printed JSONException
	 * and no view opens. percent is cast to int, so 75.9 becomes 75 and 0.75 becomes 0.
	 */
	public static void OpenLiveWeb(String paramJson)
	{
		try {
			Log.d("OpenLiveWeb", paramJson);
			JSONObject object = new JSONObject(paramJson);
			String url = object.getString("url");
			float percent = (float)object.getDouble("percent");
			String config = object.getString("config");
			LiveShowConfig liveShowConfig = new LiveShowConfig.Builder()
					.setLiveUrl(url)   //主播直播间地址
					.setPlayerScreenPercent((int)percent)	//设置直播窗口大小
					.build();
			//打开界面
			ActivitySDK.getInstance().openLiveShowView(unity3DActivity, liveShowConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void CloseLiveWeb(String paramJson)
	{
		ActivitySDK.getInstance().closeLiveShowView();
	}

	/**
	 * Both keys must be present even when only one is used. A visible flag shows the view;
	 * otherwise bKeepAudio chooses between hiding with audio kept and hiding fully.
	 */
	public static void SetLiveWebVisible(String paramJson)
	{
		try {
			Log.d("SetLiveWebVisible", paramJson);
			JSONObject object = new JSONObject(paramJson);
			boolean bVisible = object.getBoolean("bVisible");
			boolean bKeepAudio = object.getBoolean("bKeepAudio");
			if (bVisible)
            {
				ActivitySDK.getInstance().showLiveShowView();
            }
			else
            {
				if (bKeepAudio)
                {
					ActivitySDK.getInstance().hideLiveShowViewAndKeepAudio();
                }
				else
                {
					ActivitySDK.getInstance().hideLiveShowView();
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * bEnable is passed through unchanged as the mute flag.
	 */
	public static void SetLiveWebMute(String paramJson)
	{
		try {
			Log.d("SetLiveWebMute", paramJson);
			JSONObject object = new JSONObject(paramJson);
			boolean bEnable = object.getBoolean("bEnable");
			ActivitySDK.getInstance().setLiveShowMute(bEnable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads four required keys and passes the three fractions and the drag flag to LiveShowUtil
	 * unchanged.
	 */
	public static void ResetLiveWebSize(String paramJson)
	{
		try {
			Log.d("LiveShowUtil", paramJson);
			JSONObject object = new JSONObject(paramJson);
			float perWH = (float)object.getDouble("perWH");
			float perHH = (float)object.getDouble("perHH");
			float perOffsetY = (float)object.getDouble("perOffsetY");
			boolean bCanDrag = object.getBoolean("bCanDrag");
			LiveShowUtil.resetLiveWebSize(perWH,perHH,perOffsetY, bCanDrag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards an action name and its data string to the script side of the live view; both keys
	 * are required.
	 */
	public static void SendMsgToLiveJs(String paramJson)
	{
		try {
			Log.d("LiveShowUtil", paramJson);
			JSONObject object = new JSONObject(paramJson);
			String actionName = object.getString("ActionName");
			String jsonData = object.getString("Data");
			ActivitySDK.getInstance().nativeToJs(actionName, jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void ActivityResult(String paramJson)
	{
		UniwebviewHelper.ActivityResult(paramJson);
	}

    /**
     * Static, so it can be called without the instance; it reports an asset-update error event
     * with the given version, type and message.
     */
    public static void GameUpdateAssetError(String version, String type, String message)
	{
		Log.e(TAG, "GameUpdateAssetError : " + message);
		OneSDKAnalyticsAPI
				.getInstance()
				.tortatixGameUpdateAssetEvent(
						OneSDKAnalyticsAPI.TortatixGameUpdateAssetEventStatus.ERROR,
						version,
						type,
						message
				);
	}

	/**
	 * Turns each double quote into three backslashes followed by the quote, so the input a"b
	 * becomes a\\\"b. A null message yields an empty string.
	 */
	private static String formatDataForNToJ(String message) {
		if (message == null)
		{
			return "";
		}
		return message.replace("\"", "\\\\\\\"");
	}

	/**
	 * Shows a modal spinner that the back key cannot cancel. A worker thread then sleeps 10000 ms
	 * and dismisses it, so it closes after about ten seconds unless HideWaitDialog closes it
	 * sooner.
	 */
	private void ShowWaitDialog(){
		if(waitingDialog == null) {
			waitingDialog = new ProgressDialog(unity3DActivity);
		}
		waitingDialog.setMessage("加载中...");
		waitingDialog.setIndeterminate(true);
		waitingDialog.setCancelable(false);
		waitingDialog.show();


		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				waitingDialog.dismiss();

			}
		}).start();


	}

	/**
	 * Does nothing before the first ShowWaitDialog.
	 */
	public void HideWaitDialog(){
		if (waitingDialog != null){
			waitingDialog.dismiss();
		}
	}

	private void UniWebViewInit(String paramJson)
	{
		UniwebviewHelper.getInstance().init(unity3DActivity, paramJson);
	}

	/**
	 * Passes the string unchanged to the account SDK's advanced API. The cast requires that
	 * getOneSDKAPI returns that interface when asked for AdvancedAPI.
	 */
	private void OnGameLoginCorrect(String paramJson)
	{
		Log.e(TAG, "OnGameLoginCorrect : " + paramJson);
		((IOneSDKAPIAdvanced)OneSDKManagerAPI.INSTANCE.getOneSDKAPI(OneSDKAPIType.AdvancedAPI)).onesdkUploadGameLoginCorrect(paramJson);
	}
	/**
	 * Static counterpart for failed game logins; the three strings go to the advanced API in the
	 * same order they are received.
	 */
	public static void OnGameLoginError(String error, String code, String gameServer)
	{
		Log.e(TAG, "OnGameLoginError ip: "+ error + " ; code:"+ code + ";message"+gameServer);
		((IOneSDKAPIAdvanced)OneSDKManagerAPI.INSTANCE.getOneSDKAPI(OneSDKAPIType.AdvancedAPI)).onesdkUploadGameLoginError(error, code, gameServer);
	}

	/**
	 * YSDK 会员中心入口
	 */
	public void OpenVip() {
		// A login type of -1 skips the call; any other type opens the member centre.
		final int type = BeltatoDkpManager.getLoginType();
		Log.e("TAG", "BeltatoDkpManager.getLoginType ==  "+type);
		if (type != -1) {
			BeltatoDkpManager.startYsdkVip();
		}
	}
	/**
	 * YSDK 论坛入口
	 */
	public void OpenShequ() {
		// Same login-type gate as OpenVip, opening the forum instead.
		final int type = BeltatoDkpManager.getLoginType();
		Log.e("TAG", "BeltatoDkpManager.getLoginType ==  "+type);
		if (type != -1) {
			BeltatoDkpManager.startYsdkBbs();
		}
	}

	/**
	 * Uses the legacy setText on ClipboardManager; the whole parameter string is copied.
	 */
	public  void CopyToClipboard(String str) {
		ClipboardManager clipboard = (ClipboardManager) unity3DActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(str);
	}

	private void OnRoleCreat(String paramJson){
		/*===========ONESDK动作 start==============*/
		OneSDKUserInfo userInfo = getUserInfo(paramJson);
		// getUserInfo refreshes the static role cache as a side effect and returns null on bad
		// JSON, and that null is still passed on. The completion callback is empty.
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitCreateRoleUserinfo(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
		/*===========ONESDK动作 end==============*/
	}
	private void OnRoleLogin(String paramJson){
		/*===========ONESDK动作 start==============*/
		OneSDKUserInfo userInfo = getUserInfo(paramJson);
		// getUserInfo has already run, so the GameUserInfo below is built from the freshly cached
		// role, server, vip and level values together with the token saved at login.
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitEnterServerUserinfo(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
		/*===========ONESDK动作 end==============*/

		/*===========ONESDK活动中心动作 start==============*/
		Map<String,String> exData = new HashMap<>();
		GameUserInfo gameUserInfo = new GameUserInfo.Builder()
				.setAppId(String.valueOf(ONESDK_APPID))
				.setUid(oneuserId)
				.setToken(oneToken)
				.setRoleId(roleId)
				.setRoleName(roleName)
				.setServiceId(String.valueOf(serverID))
				.setServiceName(serverName)
				.setRoleVip(vip)
				.setRoleLevel(roleLevel)
				.setExtendMap(exData)
				.build();
		ActivitySDK.getInstance().setGameUserInfo(unity3DActivity, gameUserInfo);
		/*===========ONESDK活动中心动作 end==============*/
		Log.e(TAG, "OnRoleLogin: roleId="+roleId+";roleName = "+roleName+";serverID = "+serverID+";serverName = "+serverName);
	}
	private void OnRoleLevelUp(String paramJson){
		/*===========ONESDK动作 start==============*/
		OneSDKUserInfo userInfo = getUserInfo(paramJson);
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitLevelUpUserinfo(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
		/*===========ONESDK动作 end==============*/
	}

	/**
	 * Logs the event with the string used both as the event name and as its info attribute, plus
	 * the cached role, server, user, level and vip. It is static so that UnzipRes can report its
	 * stages through it, and it needs init to have set the activity.
	 */
	private static void RecordEvent(String paramJson){
		String event = paramJson;
		Map map = new HashMap();

		map.put("info", event);
		map.put("roleid", roleId);
		map.put("serverid", String.valueOf(serverID));
		map.put("userid", oneuserId);
		map.put("level", roleLevel);
		map.put("vip", vip);
		OneSDKAnalyticsAPI.getInstance(unity3DActivity).logEvent(event, map);
	}

	private static void RecordEventParm(String paramJson){
		// Expects "event&param", with exactly one '&'. "evt&" splits to one part because trailing
		// empty parts are dropped, and "a&b&c" splits to three; both are dropped silently.
		String[] strings = paramJson.split("&");
		if (strings.length == 2) {
			String event = strings[0];
			String param = strings[1];
			Map<String, String> attr = new HashMap<String, String>();
			attr.put("info", param);
			attr.put("userId", oneuserId);
			attr.put("roleid", roleId);
			attr.put("serverid", String.valueOf(serverID));
			attr.put("level", roleLevel);
			attr.put("vip", vip);
			OneSDKAnalyticsAPI.getInstance().tortatixTrackEvent(event, attr);
		}
	}

	/**
	 * noclip is recorded before startAlbum parses the same string for a size.
	 */
	private void pickImage(String paramJson) {
		noclip = paramJson.equals("noclip");

		startAlbum(paramJson);
	}

	/**
	 * True only when startAlbum parsed two positive numbers, as with 720/1280; a zero or negative
	 * value in either dimension gives false.
	 */
	public static boolean isSpecialPix(){
		if (pixWidth > 0 && pixHeight > 0){
			return true;
		}
		return false;
	}

	/**
	 * The parameter is either W/H or a plain word. Splitting on / gives two parts only for W/H,
	 * and both sizes are reset to 0 first, so noclip or any single word leaves them at 0. Two
	 * parts that are not integers throw NumberFormatException, which is not caught here. If no app
	 * answers GET_CONTENT, it retries with ACTION_PICK on the image media store, using the same
	 * request code.
	 */
	public void startAlbum(String paramJson) {
		try {
			String[] strings = paramJson.split("/");
			pixWidth = 0;
			pixHeight = 0;
			if (strings.length == 2){
				pixWidth = Integer.parseInt(strings[0]);
				pixHeight = Integer.parseInt(strings[1]);
			}
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			unity3DActivity.startActivityForResult(intent, UnityGameActivity.PICK_IMAGE_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				unity3DActivity.startActivityForResult(intent, UnityGameActivity.PICK_IMAGE_REQUEST_CODE);
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the camera app to write into TMP_PATH under the app's internal files folder; the result
	 * arrives with CAPTURE_IMAGE_REQUEST_CODE.
	 */
	public void startCapture(String paramJson) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(unity3DActivity.getApplicationContext().getFilesDir().getAbsolutePath()
					+ "/", UnityGameActivity.TMP_PATH)));
			unity3DActivity.startActivityForResult(intent, UnityGameActivity.CAPTURE_IMAGE_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the user is already logged in, it reuses the stored id and token and answers Unity at
	 * once. Otherwise it starts the SDK login, whose result comes back through the login callback
	 * registered in initSDK with the same OnSDKLoginSuccess message.
	 */
	public void doLogin() {
		if (OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin()){
			String userID = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId();
			String userToken = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken();
			oneuserId = userID;
			oneToken = userToken;
			Log.e(TAG,"isHasLogin :: userId: "+userID);
			UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKLoginSuccess", userID + "\t" + userToken);
		}else{
			OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
		}
	}

	/**
	 * Results reach Unity on PlatformListener as the order id, a tab and the detail. Success and
	 * cancel send a tab and a space in place of the detail, and an unknown state is only logged.
	 */
	private void doPay(String paramJson) {

		OneSDKPurchaseInfo purchaseInfo = new OneSDKPurchaseInfo();
		setParamValues(paramJson,purchaseInfo);

		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().purchase(purchaseInfo, new IOneSDKAPICallback.IPayCallback() {
			@Override
			public void onPaySucceed(String orderId) {
				// 支付成功
				Log.d(TAG, "pay succeed orderId:" + orderId);
				//发送消息
				UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPaySuccess", orderId + "\t ");
			}

			@Override
			public void onPayFailed(String orderId, String errorMsg) {
				// 支付失败
				Log.d(TAG, "pay failed orderId:" + orderId + "\nmsg: " + errorMsg);
				//发送消息
				UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPayFail", orderId + "\t" + errorMsg);
			}

			@Override
			public void onPayCancelled(String orderId) {
				// 支付取消
				Log.d(TAG, "pay cancelled orderId:" + orderId + "\nmsg: " );
				//发送消息
				UnityPlayer.UnitySendMessage("PlatformListener", "OnSDKPayCancel", orderId + "\t ");
			}

			@Override
			public void onPayUnkown(String orderId, String errorMsg) {
				// 状态未知
				Log.d(TAG, "pay PayUnkown" + " orderId:" + orderId + "\nmsg: " );
			}
		});
	}

	/**
	 * Channel 7 swaps one specific product id for a substitute id. Channel 97 prefixes the app
	 * name, so productName Gold with app name X becomes X-Gold. A missing key throws before the
	 * chained setters run, so purchaseInfo keeps its defaults and doPay still submits it. The
	 * count is always 1, and the server name comes from the cached serverName, not from the
	 * parameter.
	 */
	private void setParamValues(String paramJson, OneSDKPurchaseInfo purchaseInfo) {
		int loginChannelId = PlatformHelper.ONEchannelId;

		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			String productId = jsonObject.getString("productId");
			if(loginChannelId == 7 && productId.equals("com.brimemex.zx.android.item12"))
			{
				productId = "productId_for_anyCharge";
			}
			String productName = jsonObject.getString("productNameAndroid");
			if (loginChannelId == 97) {
				productName = unity3DActivity.getResources().getString(R.string.app_name) + "-" + productName;
			}

			purchaseInfo.setOrderId(jsonObject.getString("orderNum"))
					.setProductId(productId)
					.setProductName(productName)
					.setProductPrice(jsonObject.getInt("price"))
					.setProductCount(1)
					.setGameServerId(jsonObject.getInt("channelServerId"))
					.setGameServerName(serverName)
					.setRoleId(jsonObject.getString("roleID"))
					.setRoleName(jsonObject.getString("roleName"))
					.setExt(jsonObject.getString("ext"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the SDK user info and, as a side effect, the static role cache, key by key in order.
	 * The first missing key ends the parse with null, but fields set before it stay updated: a
	 * missing vip key leaves roleId, roleName, roleLevel, serverID and serverName new and vip old.
	 * guildName and createRoleTime are required too, though they only go to the SDK object, and
	 * balance is fixed at 0.
	 */
	private OneSDKUserInfo getUserInfo(String paramJson){
		OneSDKUserInfo userInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			userInfo  = new OneSDKUserInfo();
			userInfo.setRoleId(jsonObject.getString("roleId"));
			roleId = jsonObject.getString("roleId");
			userInfo.setRoleName(jsonObject.getString("roleName"));
			roleName = jsonObject.getString("roleName");
			userInfo.setLv(jsonObject.getString("lv"));
			roleLevel = jsonObject.getString("lv");
			userInfo.setZoneId(jsonObject.getInt("gameServerId"));
			serverID = jsonObject.getInt("gameServerId");
			userInfo.setZoneName(jsonObject.getString("gameServerName"));
			serverName = jsonObject.getString("gameServerName");
			userInfo.setPartyName(jsonObject.getString("guildName"));
			userInfo.setBalance("0");
			userInfo.setVip(jsonObject.getString("vip"));
			vip = jsonObject.getString("vip");
			userInfo.setRoleCreateTime(jsonObject.getString("createRoleTime"));
			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void doLogout() {
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
	}

	/**
	 * OK finishes the activity; Cancel only closes the dialog.
	 */
	public void showQuit(String paramJson) {
		String exitTitle = unity3DActivity.getResources().getString(R.string.exit_title);
		String exitInfo = unity3DActivity.getResources().getString(R.string.exit_info);
		String exitOK = unity3DActivity.getResources().getString(R.string.exit_ok);
		String exitCancel = unity3DActivity.getResources().getString(R.string.exit_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(unity3DActivity);
		builder.setTitle(exitTitle);
		builder.setMessage(exitInfo);
		builder.setPositiveButton(exitOK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				unity3DActivity.finish();
			}
		});
		builder.setNegativeButton(exitCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * These wrappers relay platform events to Unity through unity3dCallback. onExit reuses the
	 * logout path, so Unity sees onLogout for an exit, and onPay always sends 1 without reading
	 * its JSON.
	 */
	public void onLogin(String data) {
		onLoginCallback(data);
	}

	public void onLogout(String data) {
		onLogoutCallback(data);
	}

	public void onExit(String data) {
		onExitCallback(data);
	}

	public void onChangeAccount(String data) {
		onChangeAccountCallback(data);
	}

	public void onPay(JSONObject json) {
		onPayCallback(json);
	}

	public void onPaymentGoodInfoList(String data) {
		onPaymentGoodInfoListCallback(data);
	}

	public void onLoginCallback(String json) {
		unity3dCallback("onLogin", json);
	}

	public void onLogoutCallback(String json) {
		unity3dCallback("onLogout", json);
	}

	public void onExitCallback(String json) {
		onLogoutCallback(json);
	}

	public void onChangeAccountCallback(String json) {
		unity3dCallback("onChangeAccount", json);
	}

	public void onPayCallback(JSONObject json) {
		unity3dCallback("onPay", "1");
	}

	/**
	 * Only checks that data parses as JSON; a failure is printed and nothing is sent.
	 */
	public void onPaymentGoodInfoListCallback(String data) {
		try {
			JSONObject json = new JSONObject(data);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Wraps the pair in one object, so func onLogin with json abc sends
	 * {"func":"onLogin","json":"abc"} to AndroidHelper.OnCallResult. json is stored as a string
	 * value, not as a nested object.
	 */
	public static void unity3dCallback(String func, String json){
		try {
			JSONObject jOb = new JSONObject();
			jOb.put("func", func);
			jOb.put("json", json);
			Log.d(TAG,"Send message to Unity3D, " + jOb.toString());
			UnityPlayer.UnitySendMessage("AndroidHelper", "OnCallResult", jOb.toString());
		} catch (Throwable tr){
			tr.printStackTrace();
			Log.e(TAG, tr.getMessage(), tr);
		}
	}

	/**
	 * Caches the server name, the server id and the account id as roleId; RoleLevel must be
	 * present but is not cached. Every key is read before the first assignment, so a missing key
	 * leaves the whole cache unchanged. The result is always an empty string.
	 */
	public String roleEnterGame(String paramJson) {
		try {
			JSONObject jsonObject = new JSONObject(paramJson);

			String AccountId = jsonObject.getString("AccountId");
			String RoleLevel = jsonObject.getString("RoleLevel");
			String ServerName = jsonObject.getString("ServerName");
			int ServerId = jsonObject.getInt("ServerId");
			serverName = ServerName;
			serverID = ServerId;
			roleId = AccountId;
			return "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Caches the server id and the user id. Both keys are read before either field is written, so
	 * a parse error changes nothing. The result is always an empty string.
	 */
	public String onAccountLogin(String paramJson) {
		try {
			JSONObject jsonObject = new JSONObject(paramJson);

			int ServerId = jsonObject.getInt("ServerId");
			String UserID = jsonObject.getString("UserID");
			serverID = ServerId;
			oneuserId = UserID;

			return "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Callback shape for a file upload: one final call for success or failure, plus progress and
	 * state updates.
	 */
	public interface IUploadTaskListener {

		public void onUploadSucceed(final FileInfo result);

		public void onUploadFailed(final int errorCode, final String errorMessage);

		public void onUploadProgress(long totalSize, long writtenSize);

		public void onUploadStateChange(ITask.TaskState state);

	}

	/**
	 * Opens the update link in the browser chosen by GetUpdateBrowser, or in any ACTION_VIEW
	 * handler when none is found, then finishes the game activity.
	 */
	public void showUpdate(String path) {
		Uri uri = Uri.parse(path);
		Intent intent = GetUpdateBrowser(uri);
		if (intent == null){
			intent = new Intent(Intent.ACTION_VIEW,uri);
		}
		unity3DActivity.startActivity(intent);
		unity3DActivity.finish();
	}

	/**
	 * Lists browsable activities for the URI, keeps only those with the same priority and default
	 * flag as the first entry, and targets the first survivor by class name. Entries with
	 * priorities 0, 0 and -1 shrink to the two priority-0 ones. The first entry always matches
	 * itself, so a non-empty list keeps at least one; an empty list or a missing package manager
	 * yields null.
	 */
	private Intent GetUpdateBrowser(Uri uri){
		PackageManager pm = unity3DActivity.getPackageManager();
		if (pm == null){
			return null;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(uri);

		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list != null && list.size() > 0) {
			ResolveInfo ri = list.get(0);
			// 只保留与第一个浏览器优先级相同的项
			Iterator<ResolveInfo> iterator = list.iterator();
			while (iterator.hasNext()){
				ResolveInfo rinfo = iterator.next();
				if (ri.priority == rinfo.priority && ri.isDefault == rinfo.isDefault){
					continue;
				}

				iterator.remove();
			}

			if (list.size() > 0){
				ri = list.get(0);
				intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
				return intent;
			}
		}

		return null;
	}

	/**
	 * type picks the target. Types 1 and 2 share through targets 1 and 0, and only when the
	 * isOpenShareWX resource is 1. Type 3 shares through target 2 without that check. Any other
	 * type, including the 4 sent by ShareQQZone, shares nothing.
	 */
	public void SaveShareImage(int type, String imagePath, String description){
		if (type == 1){
			if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")) {
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(ImageBuilder.class, 1, mIOneShareCallback)
								.withImagePath(imagePath)
								.setTitle(description)
								.build(),unity3DActivity);
			}
		}else if (type == 2){
			if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")) {
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(ImageBuilder.class, 0, mIOneShareCallback)
								.withImagePath(imagePath)
								.setTitle(description)
								.build(),unity3DActivity);
			}
		}else if (type == 3){
			OneShareAPI.INSTANCE.share(
					ShareAction.newAction(ImageBuilder.class, 2, mIOneShareCallback)
							.withImagePath(imagePath)
							.setTitle(description)
							.build(),unity3DActivity);
		}
	}

	/**
	 * Expects type&title&thumbPath&description&url, so at least five parts are needed. Types 1 and
	 * 2 map to targets 1 and 0 behind the isOpenShareWX switch, and type 3 maps to target 2, so
	 * 2&T&/x.png&D&u shares page u titled T through target 0. A non-numeric type throws
	 * NumberFormatException, and an & inside any field shifts every later field.
	 */
	public void ShareWeb(String paramJson)
	{
		String[] strings = paramJson.split("&");
		if(strings.length > 4 ){
			Bitmap iconBm = BitmapFactory.decodeFile(strings[2]);
			if (Integer.valueOf(strings[0]).intValue() == 1){
				if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")){
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(WebPageBuilder.class, 1, mIOneShareCallback)
								.withUrl(strings[4])
								.withThumb(strings[2])
								.setTitle(strings[1])
								.setDescription(strings[3])
								.build(),unity3DActivity);
			}
			}else if (Integer.valueOf(strings[0]).intValue() == 2){
				if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")){
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(WebPageBuilder.class, 0, mIOneShareCallback)
								.withUrl(strings[4])
								.withThumb(strings[2])
								.setTitle(strings[1])
								.setDescription(strings[3])
								.build(),unity3DActivity);
			}
			}else if (Integer.valueOf(strings[0]).intValue() == 3){
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(WebPageBuilder.class, 2, mIOneShareCallback)
								.withUrl(strings[4])
								.withThumb(strings[2])
								.setTitle(strings[1])
								.setDescription(strings[3])
								.build(),unity3DActivity);
			}
		}
    }

	/**
	 * Writes the drawable once as shareicon.png in the app's external files folder and returns
	 * that path. Later calls return the existing file without rewriting it, even for a different
	 * drawable. The path is returned even when writing failed.
	 */
	public static String drawableToFile(Context context, int drawable)
	{
		String name = "shareicon.png";
		File outFile = new File(unity3DActivity.getExternalFilesDir(null).getPath() + "/" + name);
		try {
			//判断本地是否存在有
			if (outFile.exists()){
				return unity3DActivity.getExternalFilesDir(null).getPath() + "/" + name;
			}
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), drawable);
			FileOutputStream fos = new FileOutputStream(outFile);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Throwable tr){
			tr.printStackTrace();
		}
		return  unity3DActivity.getExternalFilesDir(null).getPath() + "/" + name;
	}

	/**
	 * Maps the activity page's platform name to a share target: wx-friend 0, wx-circus 1, wb 2,
	 * qzone 4 and qq-friends 3. All of them except wb are gated by isOpenShareWX. Each uses the
	 * app icon written by drawableToFile as the thumbnail or image, and an unknown platform shares
	 * nothing.
	 */
	public void ShareActivity(ShareInfo shareInfo, String platform)
	{
		if (platform.equals("wx-friend")){
			if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")) {
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(WebPageBuilder.class, 0, mIOneShareCallback)
								.withUrl(shareInfo.getUrl())
								.withThumb(drawableToFile(unity3DActivity, R.drawable.app_icon)) //转换icon为本地PNG文件
								.setTitle(shareInfo.getTitle())
								.build(), unity3DActivity);
			}
		}else if (platform.equals("wx-circus")) {
			if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")) {
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(WebPageBuilder.class, 1, mIOneShareCallback)
								.withUrl(shareInfo.getUrl())
								.withThumb(drawableToFile(unity3DActivity, R.drawable.app_icon)) //转换icon为本地PNG文件
								.setTitle(shareInfo.getTitle())
								.build(), unity3DActivity);
			}
		}else if (platform.equals("wb")) {
			OneShareAPI.INSTANCE.share(
					ShareAction.newAction(WebPageBuilder.class, 2, mIOneShareCallback)
							.withUrl(shareInfo.getUrl())
							.withThumb(drawableToFile(unity3DActivity, R.drawable.app_icon)) //转换icon为本地PNG文件
							.setTitle(shareInfo.getTitle())
							.build(), unity3DActivity);
		}
		else if (platform.equals("qzone")){
			if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")) {
				ArrayList<String> imagePathList = new ArrayList<>();
				imagePathList.add(drawableToFile(unity3DActivity, R.drawable.app_icon));
				try {
					OneShareAPI.INSTANCE.share(
							ShareAction.newAction(ImageBuilder.class, 4, mIOneShareCallback)
									.withImagePathArrayList(imagePathList)
									.withUrl(shareInfo.getUrl())
									.setTitle(shareInfo.getTitle())
									.setDescription(shareInfo.getContent())
									.setAppName(unity3DActivity.getResources().getString(R.string.app_name))
									.build(), unity3DActivity);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}else if (platform.equals("qq-friends")){
			if (unity3DActivity.getResources().getString(R.string.isOpenShareWX).equals("1")) {
				OneShareAPI.INSTANCE.share(
						ShareAction.newAction(ImageBuilder.class, 3, mIOneShareCallback)
								.withUrl(shareInfo.getUrl())
								.withImagePath(drawableToFile(unity3DActivity, R.drawable.app_icon)) //转换icon为本地PNG文件
								.setTitle(shareInfo.getTitle())
								.setDescription(shareInfo.getContent())
								.setAppName(unity3DActivity.getResources().getString(R.string.app_name))
								.build(), unity3DActivity);
			}
		}
	}

	/**
	 * The four share helpers take imagePath&description. Fewer than two parts does nothing, and
	 * any parts after the second are ignored.
	 */
	public void ShareMoments(String paramJson)
	{
		String[] strings = paramJson.split("&");
		if(strings.length > 1 ){
			SaveShareImage(1, strings[0],strings[1]);
		}
	}

	public void ShareWeiChat(String paramJson)
	{
		String[] strings = paramJson.split("&");
		if(strings.length > 1 ){
			SaveShareImage(2, strings[0],strings[1]);
		}
	}

	public void ShareWeiBo(String paramJson)
	{
		String[] strings = paramJson.split("&");
		if(strings.length > 1 ){
			SaveShareImage(3, strings[0],strings[1]);
		}
	}

	public void ShareQQZone(String paramJson)
	{
		String[] strings = paramJson.split("&");
		if(strings.length > 1 ){
			SaveShareImage(4, strings[0],strings[1]);
		}
	}

	// 生成订单id
	private String buildTransaction(final String type)
	{
		// Appends the epoch milliseconds to type, or returns the milliseconds alone when type is
		// null; two calls in the same millisecond produce the same id.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Takes the MediaStore route only on API 29 and above with a target SDK of at least 30; every
	 * other case writes a file directly.
	 */
	public void SaveImageToGallery(Context context, String imagePath) {
		// 判断API版本，10及以上添加图片到相册需使用MediaStore
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// targetSdkVersion >= 30：使用共享空间存储
			if (unity3DActivity.getApplicationContext().getApplicationInfo().targetSdkVersion >= 30) {
				// DCIM、Music、Picture 等统一集合目录
				SaveImageToGalleryQ(context, imagePath);
			} else {
				// 传统方式保存图片
				SaveImageToGalleryOld(context, imagePath);
			}
		} else {
			// 传统方式保存图片，并进行媒体库扫描更新
			SaveImageToGalleryOld(context, imagePath);
		}
	}

	/**
	 * Decodes the file, inserts a MediaStore row under DCIM/com.demo named from the current time,
	 * and writes the bitmap as PNG into the row's stream. If the insert or the write fails, the
	 * inserted row is deleted. Unity is notified from finally whenever a stream was opened,
	 * including after a failure that happened later. The bitmap is recycled in finally, so the
	 * decode must succeed.
	 */
	private static void SaveImageToGalleryQ(Context context, String imagePath) {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

		String galleryPath = Environment.DIRECTORY_DCIM + File.separator + "com.demo";
		mkDir(galleryPath);

		String name = DateFormat.format("yyyyMMdd_hhmmss", new Date()).toString();
		String filePath = galleryPath + File.separator + name + ".png";
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.Images.Media.TITLE, name);
		contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, galleryPath);

		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = null;
		OutputStream outputStream = null;

		try {
			uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			outputStream = contentResolver.openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);//图片转换为流，输出到对应的路径，完成保存调用
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (uri != null) {
				// 出错时删除刚插入的记录
				contentResolver.delete(uri, null, null);
			}
		} finally {
			// 释放位图
			bitmap.recycle();

			if (outputStream != null) {
				try {
					outputStream.close();
					UnityPlayer.UnitySendMessage("PlatformListener", "OnSaveImageToGallery", "");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Treats the first part as a base and creates each deeper level in turn, so DCIM/a/b makes
	 * DCIM/a and then DCIM/a/b. The loop starts at 1, so the base itself is never created, and
	 * mkdir failures are ignored.
	 */
	public static void mkDir(String galleryPath){
		String[] folders = galleryPath.split("/");
		int folderLength = folders.length;
		String path = "";
		for(int i=1; i<folderLength;i++){
			path += "/"+folders[i];
			File file = new File(folders[0] + path);
			if(!file.exists()){
				file.mkdir();
			}
		}
	}

	public void SaveImageToGalleryOld(Context context, String imagePath) {
		//创建文件，解析相片数据
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		// Writes to the external storage root under a millisecond-based name, then broadcasts a
		// media scan for that file so the gallery picks it up. Unity is notified when the stream
		// closes, after a success or after an IOException that occurred once the stream was open.
		String name = System.currentTimeMillis() + ".jpg";
		File file = new File(Environment.getExternalStorageDirectory() + "/",name);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//图片转换为流，输出到对应的路径，完成保存调用
			fos.flush();
			//通知媒体库扫描，刷新到相册
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			context.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
					UnityPlayer.UnitySendMessage("PlatformListener", "OnSaveImageToGallery", "");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 腾讯UT上传图片接口
	 */
	public static void UTUpdloadPic(final String bucket_name, final String file_localpath,final String vbucket,final String bizAttr,final String auth) {

		// Starts an asynchronous photo upload. The result reaches AndroidHelper as the file id on
		// success or as the error message on failure. Progress is only logged, as writtenSize *
		// 100 / totalSize, so 512 of 2048 bytes logs 25.
		UploadManager uploadManager = new UploadManager(unity3DActivity, bucket_name, Const.FileType.Photo, "qcloudphoto");

		PhotoUploadTask uploadTask = new PhotoUploadTask(file_localpath, new com.tencent.upload.task.IUploadTaskListener() {

			@Override
			public void onUploadSucceed(FileInfo result) {
				//上传成功
				Log.i("TecentUT", "upload succeed: " + result.url);
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicUploadSuccess", result.fileId);
			}

			@Override
			public void onUploadFailed(int errorCode, String errorMessage) {
				//上传失败
				Log.i("TecentUT", "上传结果:失败! ret:" + errorCode +" msg:" + errorMessage);
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicUploadFailed", errorMessage);
			}

			@Override
			public void onUploadProgress(long totalSize, long writtenSize) {
				//上传进度回调
				long progress = (long) (writtenSize * 100L / (totalSize * 1.0f));
				Log.i("TecentUT", "上传进度: " + progress + "%");
			}
			@Override
			public void onUploadStateChange(ITask.TaskState state) {
				//任务状态变化
			}
		});
		Log.i("TecentUT", "after new task: " + file_localpath);
		uploadTask.setBucket(vbucket);
		uploadTask.setFileId(bizAttr);
		uploadTask.setAuth(auth);

		uploadManager.upload(uploadTask);
	}

	/***
	 * 腾讯UT删除图片接口
	 *
	 */
	public static void UTDlePic(final String bucket_name, final String file_id,final String vbucket,final String auth) {

		// Sends a delete command for file_id in vbucket. Success reaches Unity with an empty
		// argument and failure with the error message.
		UploadManager uploadManager = new UploadManager(unity3DActivity, bucket_name, Const.FileType.Photo, "qcloudphoto");

		FileDeleteTask deleteTask = new FileDeleteTask(vbucket, Const.FileType.Photo, file_id, new FileDeleteTask.IListener() {

			@Override
			public void onSuccess(Void result) {
				//删除成功
				Log.e("TecentUT", "删除结果:成功!");
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicDelSuccess", "");
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				//删除失败
				Log.e("TecentUT", "删除结果:失败! ret:" + errorCode + " msg:" + errorMessage);
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnUTPicDelFailed", errorMessage);
			}
		});

		deleteTask.setAuth(auth);
		uploadManager.sendCommand(deleteTask);
	}

	public void OpenSurvey(String body)
	{
		// body is passed unchanged as the page content to open.
		LaohuPlatform.getInstance().openWebViewActivity(unity3DActivity, 1, true, true, body);
	}

	/**
	 * A parse error leaves the fields it did not reach empty, and doStart is still called with
	 * them. The reply goes to Unity as the raw result on success or as the numeric code on
	 * failure.
	 */
	public void AnchorDoStart(String paramJson)
	{
		String gameId = "";
		String userName = "";
		String nick = "";

		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			gameId = jsonObject.getString("gameId");
			userName = jsonObject.getString("account");
			nick = jsonObject.getString("nick");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ShowHelper.getInstance(unity3DActivity).doStart(gameId, userName, nick, new HttpCallBackListener<String>() {
			@Override
			public void success(String result) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorDoStartSuccess", result);
			}

			@Override
			public void fail(int code, Throwable error) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorDoStartFailed", code + "");
			}
		});
	}

	/**
	 * Both outcomes are ignored, so nothing goes back to Unity.
	 */
	public void AnchorDoStartByRoomId(String roomId)
	{
		ShowHelper.getInstance(unity3DActivity).doStartByRoomId(roomId, new HttpCallBackListener<String>() {
			@Override
			public void success(String result) {

			}

			@Override
			public void fail(int code, Throwable error) {

			}
		});
	}

	/**
	 * Stops before any request when gameId or account is empty, which also covers a parse failure
	 * that happens before those keys are read.
	 */
	public void AnchorGetRoomList(String paramJson)
	{
		String gameId = "";
		String userName = "";
		String nick = "";

		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			gameId = jsonObject.getString("gameId");
			userName = jsonObject.getString("account");
			nick = jsonObject.getString("nick");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(gameId)) {
			return;
		}

		if (TextUtils.isEmpty(userName)) {
			return;
		}

		ShowHelper.getInstance(unity3DActivity).getRoomList(gameId, userName, nick, new HttpCallBackListener<Rooms>() {

			@Override
			public void success(Rooms result) {
				List<RoomData> roomDatas = result.getRooms();
				if (roomDatas.isEmpty()) {
					return;
				}
				// Empty id fields are sent as the number 0 and an empty nick as an empty string,
				// so Unity always finds every key. A null room is skipped. An empty list sends
				// nothing, and neither does a failed request.
				JSONArray roomArray = new JSONArray();
				for (int i = 0; i < roomDatas.size(); i++) {
					RoomData roomData = roomDatas.get(i);

					if (roomData != null) {
						JSONObject roomObject = new JSONObject();
						try {
							if (TextUtils.isEmpty(roomData.getRoomid())) {
								roomObject.put("roomId", 0);
							} else {
								roomObject.put("roomId", roomData.getRoomid());
							}
							if (TextUtils.isEmpty(roomData.getSubroomid())) {
								roomObject.put("subRoomId", 0);
							} else {
								roomObject.put("subRoomId", roomData.getSubroomid());
							}
							roomObject.put("roomName", roomData.getRoomname());
							if (TextUtils.isEmpty(roomData.getUuid())) {
								roomObject.put("Uuid", 0);
							} else {
								roomObject.put("Uuid", roomData.getUuid());
							}
							if (TextUtils.isEmpty(roomData.getNick())) {
								roomObject.put("Nick", "");
							} else {
								roomObject.put("Nick", roomData.getNick());
							}
							roomArray.put(roomObject);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorGetRoomListSuccess", roomArray.toString());
			}

			@Override
			public void fail(int code, Throwable error) {

			}
		});
	}

	public void AnchorDoStop()
	{
		ShowHelper.getInstance(unity3DActivity).doStop();
	}

	public void AnchorSendChat(String playerMessage)
	{
		ShowHelper.getInstance(unity3DActivity).sendChat(playerMessage, new HttpCallBackListener<Result>() {
			@Override
			public void success(Result result) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorSendChatSuccess", result.getResult()+"");
			}

			@Override
			public void fail(int code, Throwable error) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorSendChatFailed", code + "");
			}
		});
	}

	public void AnchorSendGift(String paramJson)
	{
		String playerName = "";
		String giftName = "";
		String giftCount = "";
		String plat = "";
		String serviceName = "";
		String playerMessage = "";
		String giftId = "";

		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			playerName = jsonObject.getString("playerName");
			giftName = jsonObject.getString("giftName");
			giftId = jsonObject.getString("giftId");
			giftCount = jsonObject.getString("giftCount");
			plat = jsonObject.getString("plat");
			serviceName = jsonObject.getString("serviceName");
			playerMessage = jsonObject.getString("playerMessage");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ShowHelper.getInstance(unity3DActivity).sendGift(playerName, giftName, giftCount, plat, serviceName, playerMessage, giftId, new HttpCallBackListener<Result>() {
			@Override
			public void success(Result result) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorSendGiftSuccess", result.getResult()+"");
			}

			@Override
			public void fail(int code, Throwable error) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorSendGiftFailed", code + "");
			}
		});
	}

	/**
	 * Forwards every info event as its code, with a tab and a payload for three codes: 1018
	 * carries its first string argument, 1002 the login uuid, and 1005 the artist's uuid, nick and
	 * room id joined by commas. Code 1005 for uuid u, nick n and room 9 sends 1005, a tab, then
	 * u,n,9. A null object for 1002 or 1005 sends nothing.
	 */
	public void AnchorSetInfoListener()
	{
		ShowHelper.getInstance(unity3DActivity).setInfoListener(new InfoListener() {
			@Override
			public void onInfo(int code, Object... info) {
				String result = code + "";
				switch (code) {
					case 1018:
						result += "\t" + (String) info[0];
						break;
					case 1002:
						LoginInfo loginInfo = (LoginInfo) info[0];
						if (loginInfo == null) {
							return;
						}
						result += "\t" + loginInfo.getUuid();
						break;
					case 1005:
						Artist artistObj = (Artist) info[0];
						if (artistObj == null) {
							return;
						}
						ArtistData data = artistObj.getData();
						result += "\t" + data.getUuid() + "," + data.getNick() + "," + data.getRoomid();
						break;
					default:
						break;
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnAnchorCallbackInfo", result + "");
			}
		});
	}

	/**
	 * Answers 1 or 0 on OnWifiEnable; a null manager counts as off.
	 */
	public void IsWifiEnable() {
		boolean enabled = (mWifiManager != null) && mWifiManager.isWifiEnabled();
		UnityPlayer.UnitySendMessage("AndroidHelper", "OnWifiEnable", (enabled ?  1 : 0) + "");
	}

	public void OpenWifiSetting() {
		final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		final Activity activity = unity3DActivity;
		if (activity != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * Queries the audio state first, then stops the same way AnchorDoStop does.
	 */
	public void AnchorPause()
	{
		ShowHelper.getInstance(unity3DActivity).isAudioPlaying();
		AnchorDoStop();
	}

	/**
	 * Records AAC audio as an ADTS stream to absoluteFilePath. A recorder left from an earlier
	 * start is released first. The recording flag is set only after start succeeds; a failed
	 * recorder is logged, released and dropped.
	 */
	private void TheVoiceStartRecord(String absoluteFilePath) {
		if (mMediaRecorder != null) {
			mMediaRecorder.release();
		}
		mMediaRecorder = new MediaRecorder();
		try {
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mMediaRecorder.setOutputFile(absoluteFilePath);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.prepare();
			mMediaRecorder.start();

			mIsVoiceRecording = true;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	private void TheVoiceStopRecord() {
		if (mMediaRecorder == null) {
			return;
		}
		// Stops, releases and clears the recorder so the next start builds a new one.
		mIsVoiceRecording = false;
		mMediaRecorder.stop();
		mMediaRecorder.release();
		mMediaRecorder = null;
	}

	private void TheVoicePauseRecord()
	{
		if (mMediaRecorder == null) {
			return;
		}
		mMediaRecorder.pause();
	}

	private void TheVoiceContinueRecord()
	{
		if (mMediaRecorder == null)
		{
			return;
		}
		mMediaRecorder.resume();
	}

	/**
	 * A player left from an earlier play is released first. Listeners are attached before
	 * prepare. prepare is synchronous here, so start runs right after it.
	 */
	private void TheVoiceStartPlay(String absoluteFilePath) {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		TheVoiceSetMediaPlayerListener();
		try {
			mMediaPlayer.setDataSource(absoluteFilePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();

			mIsVoicePlaying = true;
		} catch (IOException e) {
			Log.e(TAG, "播放失败");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * When installed, it starts playback once the player reports it is prepared and sets the
	 * playing flag through the static instance.
	 */
	private void TheVoiceSetOnPreparedListener()
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player)
			{
				try
				{
					player.start();

					if (instance != null)
					{
						instance.mIsVoicePlaying = true;
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, e.toString());
				}

			}
		});
	}

	/**
	 * Stop, release and then null the field, so pause, continue and duration calls do nothing
	 * until the next start.
	 */
	private void TheVoiceStopPlay() {
		if (mMediaPlayer == null)
		{
			return;
		}
		mIsVoicePlaying = false;
		mMediaPlayer.stop();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	private void TheVoiceSetLooping(boolean bLooping)
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		mMediaPlayer.setLooping(bLooping);
	}

	private void TheVoicePausePlay()
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		mMediaPlayer.pause();
	}

	private void TheVoiceContinuePlay()
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		mMediaPlayer.start();
	}

	/**
	 * Position in milliseconds, or 0 when there is no player.
	 */
	private int TheVoiceGetCurrentPosition()
	{
		int nRet = 0;
		if (mMediaPlayer == null)
		{
			return nRet;
		}
		nRet = mMediaPlayer.getCurrentPosition();
		return nRet;
	}

	/**
	 * Sends the length in milliseconds to Unity; nothing is sent when there is no player.
	 */
	private void TheVoiceGetDuration()
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		int nDuration = mMediaPlayer.getDuration();
		UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoicePlayerGetDuration", nDuration + "");
	}

	private void TheVoiceSetMediaPlayerListener()
	{
		TheVoiceSetOnPlayerCompletionListener();
		TheVoiceSetOnPlayerErrorListener();
	}

	/**
	 * Reports the end of playback with an empty argument.
	 */
	private void TheVoiceSetOnPlayerCompletionListener()
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoicePlayerComplete", "");
			}
		});
	}

	private void TheVoiceSetOnPlayerErrorListener()
	{
		if (mMediaPlayer == null)
		{
			return;
		}
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				JSONObject errorJson = new JSONObject();
				try {
					errorJson.put("what", what);
					errorJson.put("extra", extra);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnTheVoicePlayerError", errorJson.toString());
				return false;
			}
		});
	}

//===============COS============================
	void InitCos(Context context) {
		// Builds one client for each of three endpoints, Tianjin, Shanghai and Beijing, under the
		// same local name; GetCosClientByFunType chooses among them.
		mCosConfig = new COSConfig();
		mCosConfig.setEndPoint(COSEndPoint.COS_TJ);
		mCos = new COSClient(context,"YOUR_COS_APPID", 	mCosConfig,"qcloud_zhuxian");

		mCosConfigShangHai = new COSConfig();
		mCosConfigShangHai.setEndPoint(COSEndPoint.COS_SH);
		mCosShangHai = new COSClient(context,"YOUR_COS_APPID_SH", mCosConfigShangHai,"qcloud_zhuxian");

		mCosConfigBeiJing = new COSConfig();
		mCosConfigBeiJing.setEndPoint("bj");
		mCosBeiJing = new COSClient(context,"YOUR_COS_APPID", mCosConfigBeiJing,"qcloud_zhuxian");
	}

	/**
	 * Beijing takes 26 and 200 to 299, Shanghai takes 8, 9, 10 and 100 to 199, and Tianjin takes
	 * everything else. So 250 and 26 go to Beijing, 150 and 9 to Shanghai, and 0, 300 or a
	 * negative type to Tianjin. Beijing is tested first, but the ranges do not overlap, so the
	 * order does not change the result.
	 */
	public COSClient GetCosClientByFunType(int functionType) {
		//北京(功能ID：26、200~299)
		if(26 == functionType || (200 <= functionType && 299 >= functionType)) {
			return mCosBeiJing;
		}
		//上海(功能ID：8~10、100~199)
		else if(8 == functionType || 9 == functionType || 10 == functionType || (100 <= functionType && 199 >= functionType)) {
			return mCosShangHai;
		}
		//天津：其余功能ID
		return mCos;
	}

	/**
	 * Reads bucket, cosPath, srcPath, sign and functionType. A missing key keeps the defaults for
	 * itself and every later key, so functionType falls back to 0 and the Tianjin client. funType
	 * is copied into a final local so every callback can echo the type back to Unity.
	 */
	public void CosUpload(String sceneInfo) {
		String bucket = "";
		String cosPath = "";
		String filePath = "";
		String sign = "";
		int functionType = 0;
		try {
			JSONObject jsonObject = new JSONObject(sceneInfo);
			bucket = jsonObject.getString("bucket");
			cosPath= jsonObject.getString("cosPath");
			filePath= jsonObject.getString("srcPath");
			sign= jsonObject.getString("sign");
			functionType = jsonObject.getInt("functionType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int funType = functionType;
		COSClient cosClientFunc = GetCosClientByFunType(functionType);
		PutObjectRequest putObjectRequest = new PutObjectRequest();
		putObjectRequest.setBucket(bucket);
		putObjectRequest.setCosPath(cosPath);
		putObjectRequest.setSrcPath(filePath);
		putObjectRequest.setSign(sign);

		putObjectRequest.setListener(new com.tencent.cos.task.listener.IUploadTaskListener() {
			@Override
			public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
				// A null result sends nothing to Unity.
				PutObjectResult result = (PutObjectResult) cosResult;
				if (null != result) {
					JSONObject upJsonObject = new JSONObject();
					try {
						upJsonObject.put("code", result.code);
						upJsonObject.put("msg", result.msg);
						upJsonObject.put("access_url", result.access_url == null ? "" : result.access_url);
						upJsonObject.put("resource_path", result.resource_path == null ? "" : result.resource_path);
						upJsonObject.put("url", result.url == null ? "" : result.url);
						upJsonObject.put("functionType", funType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosUploadSuccess", upJsonObject.toString());
				}
			}
			@Override
			public void onFailed(COSRequest cosRequest, COSResult cosResult) {
				JSONObject upJsonObject = new JSONObject();
				try {
					upJsonObject.put("code", cosResult.code);
					upJsonObject.put("msg", cosResult.msg);
					upJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosUploadFailed", upJsonObject.toString());
	        }
			@Override
			public void onCancel(COSRequest cosRequest, COSResult cosResult) {
				JSONObject upJsonObject = new JSONObject();
				try {
					upJsonObject.put("code", cosResult.code);
					upJsonObject.put("msg", cosResult.msg);
					upJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosUploadCancel", upJsonObject.toString());
	        }
			@Override
			public void onProgress(COSRequest cosRequest, long currentSize,long totalSize) {
				// Progress is a whole percent: 3 of 4 bytes gives 0.75, times 100 is 75. A total
				// of 0 reports 0 instead of dividing by zero.
				float progress = totalSize > 0 ? (float) currentSize / totalSize : 0;
				progress = progress * 100;
				int iprog = (int)progress;
				Log.w("TEST", "进度：  " + iprog + "%");
				JSONObject upJsonObject = new JSONObject();
				try {
					upJsonObject.put("progress", iprog);
					upJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosUploadProgress", upJsonObject.toString());
	        }
		});
		cosClientFunc.putObject(putObjectRequest);
	}

	/**
	 * Downloads a full URL to savePath with no signature. The key is spelled downloadURl and must
	 * match the caller exactly. Results carry functionType like the upload replies.
	 */
	public void CosDownload(String sceneInfo) {
		String url = "";
		String savePath = "";
		int functionType = 0;
		try {
			JSONObject jsonObject = new JSONObject(sceneInfo);
			url = jsonObject.getString("downloadURl");
			savePath = jsonObject.getString("savePath");
			functionType = jsonObject.getInt("functionType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int funType = functionType;
		COSClient cosClientFunc = GetCosClientByFunType(functionType);
		GetObjectRequest getObjectRequest = new GetObjectRequest(url, savePath);
		getObjectRequest.setSign(null);
		getObjectRequest.setListener(new IDownloadTaskListener() {
			@Override
			public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
				float progress = totalSize > 0 ? (float) currentSize / totalSize : 0;
				progress = progress * 100;
				JSONObject downJsonObject = new JSONObject();
				try {
					downJsonObject.put("progress", (int)progress);
					downJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDownloadProgress", downJsonObject.toString());
			}
			@Override
			public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
				JSONObject downJsonObject = new JSONObject();
				try {
					downJsonObject.put("code", cosResult.code);
					downJsonObject.put("msg", cosResult.msg);
					downJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDownloadSuccess", downJsonObject.toString());
			}
			@Override
			public void onFailed(COSRequest cosRequest, COSResult cosResult) {
				JSONObject downJsonObject = new JSONObject();
				try {
					downJsonObject.put("code", cosResult.code);
					downJsonObject.put("msg", cosResult.msg);
					downJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDownloadFailed", downJsonObject.toString());
			}
			@Override
			public void onCancel(COSRequest cosRequest, COSResult cosResult) {
				JSONObject downJsonObject = new JSONObject();
				try {
					downJsonObject.put("code", cosResult.code);
					downJsonObject.put("msg", cosResult.msg);
					downJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDownloadCancel", downJsonObject.toString());
			}
		});
		cosClientFunc.getObject(getObjectRequest);
	}

	/**
	 * The signature key here is onceSign, not the sign key used by upload and directory creation.
	 */
	public void CosDeleteFile(String sceneInfo) {

		String bucket = "";
		String cosPath = "";
		String sign = "";
		int functionType = 0;
		try {
			JSONObject jsonObject = new JSONObject(sceneInfo);
			bucket = jsonObject.getString("bucket");
			cosPath = jsonObject.getString("cosPath");
			sign = jsonObject.getString("onceSign");
			functionType = jsonObject.getInt("functionType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int funType = functionType;
		COSClient cosClientFunc = GetCosClientByFunType(functionType);
		DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest();
		deleteObjectRequest.setBucket(bucket);
		deleteObjectRequest.setCosPath(cosPath);
		deleteObjectRequest.setSign(sign);
		deleteObjectRequest.setListener(new ICmdTaskListener() {
			@Override
			public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
				JSONObject delJsonObject = new JSONObject();
				try {
					delJsonObject.put("code", cosResult.code);
					delJsonObject.put("msg", cosResult.msg);
					delJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDeleteFileSuccess", delJsonObject.toString());
			}
			@Override
			public void onFailed(COSRequest cosRequest, COSResult cosResult) {
				JSONObject delJsonObject = new JSONObject();
				try {
					delJsonObject.put("code", cosResult.code);
					delJsonObject.put("msg", cosResult.msg);
					delJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDeleteFileFailed", delJsonObject.toString());
			}
		});
		cosClientFunc.deleteObject(deleteObjectRequest);
	}

	/**
	 * Success also returns the directory's ctime along with code, msg and functionType.
	 */
	public void CosCreateDir(String sceneInfo) {
		String bucket = "";
		String cosPath = "";
		String bizAttr = "";
		String sign = "";
		int functionType = 0;
		try {
			JSONObject jsonObject = new JSONObject(sceneInfo);
			bucket = jsonObject.getString("bucket");
			cosPath= jsonObject.getString("cosPath");
			bizAttr= jsonObject.getString("bizAttr");
			sign= jsonObject.getString("sign");
			functionType = jsonObject.getInt("functionType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int funType = functionType;
		COSClient cosClientFunc = GetCosClientByFunType(functionType);
		CreateDirRequest createDirRequest = new CreateDirRequest();
		createDirRequest.setBucket(bucket);
		createDirRequest.setCosPath(cosPath);
		createDirRequest.setBizAttr(bizAttr);
		createDirRequest.setSign(sign);
		createDirRequest.setListener(new ICmdTaskListener() {
			@Override
			public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
				CreateDirResult result = (CreateDirResult)cosResult;
				JSONObject creJsonObject = new JSONObject();
				try {
					creJsonObject.put("code", result.code);
					creJsonObject.put("msg", result.msg);
					creJsonObject.put("ctime", result.ctime);
					creJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosCreateDirSuccess", creJsonObject.toString());
			}
			@Override
			public void onFailed(COSRequest cosRequest, COSResult cosResult) {
				JSONObject creJsonObject = new JSONObject();
				try {
					creJsonObject.put("code", cosResult.code);
					creJsonObject.put("msg", cosResult.msg);
					creJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosCreateDirFailed", creJsonObject.toString());
			}
		});
		cosClientFunc.createDir(createDirRequest);
	}

	/**
	 * Removes an empty directory, reading the same onceSign key as file deletion.
	 */
	public void CosDeleteDir(String sceneInfo) {

		String bucket = "";
		String cosPath = "";
		String sign = "";
		int functionType = 0;
		try {
			JSONObject jsonObject = new JSONObject(sceneInfo);
			bucket = jsonObject.getString("bucket");
			cosPath = jsonObject.getString("cosPath");
			sign = jsonObject.getString("onceSign");
			functionType = jsonObject.getInt("functionType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int funType = functionType;
		COSClient cosClientFunc = GetCosClientByFunType(functionType);
		RemoveEmptyDirRequest removeEmptyDirRequest = new RemoveEmptyDirRequest();
		removeEmptyDirRequest.setBucket(bucket);
		removeEmptyDirRequest.setCosPath(cosPath);
		removeEmptyDirRequest.setSign(sign);
		removeEmptyDirRequest.setListener(new ICmdTaskListener() {
			@Override
			public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
				RemoveEmptyDirResult result = (RemoveEmptyDirResult)cosResult;
				JSONObject delJsonObject = new JSONObject();
				try {
					delJsonObject.put("code", cosResult.code);
					delJsonObject.put("msg", cosResult.msg);
					delJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDeleteDirSuccess", delJsonObject.toString());
			}
			@Override
			public void onFailed(COSRequest cosRequest, COSResult cosResult) {
				JSONObject delJsonObject = new JSONObject();
				try {
					delJsonObject.put("code", cosResult.code);
					delJsonObject.put("msg", cosResult.msg);
					delJsonObject.put("functionType", funType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage("AndroidHelper", "OnCosDeleteDirFailed", delJsonObject.toString());
			}
		});
		cosClientFunc.removeEmptyDir(removeEmptyDirRequest);
	}

	/**
	 * Joins wavPath with fileName and with outFileName by plain concatenation, so wavPath needs
	 * its trailing separator, as in /data/v/ plus a.wav. Tempo, pitch in semitones and speed are
	 * set before processing, and a non-zero code logs the library's error string. Nothing is
	 * reported to Unity in either case.
	 */
	private void SoundTouchProcessWav(String paramJson) {
		Log.i("SoundTouch", "ProcessWav0");
		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			String wavPath = jsonObject.getString("wavPath");
			String fileName = jsonObject.getString("fileName");
			String outFileName = jsonObject.getString("outFileName");
			float tempo = (float)jsonObject.getDouble("tempo");
			float pitch = (float)jsonObject.getDouble("pitch");
			float speed = (float)jsonObject.getDouble("speed");
			
			Log.i("SoundTouch", "ProcessWav1: " + wavPath + fileName);
			long start = System.currentTimeMillis();
			SoundTouch st = new SoundTouch();
			st.setTempo(tempo);
			st.setPitchSemiTones(pitch);
			st.setSpeed(speed);
			int code = st.processFile(wavPath + fileName, wavPath + outFileName);
			Log.i("SoundTouch", "ProcessWav2: " +  (System.currentTimeMillis() - start) * 0.001f);
			if (code != 0) {
				Log.e("SoundTouch", "ProcessWavError: " + SoundTouch.getErrorString() );
				return;
			}
			Log.i("SoundTouch", "ProcessWav3: Succeed" );
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens this app's page in the system settings.
	 */
	public void OppenAppSettings() {
		Uri packageURI = Uri.parse("package:" + unity3DActivity.getApplicationContext().getPackageName());
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		unity3DActivity.startActivity(intent);
	}

	//=========================old sdk===============
	static String[] fileName;
	/**
	 * Parallel to fileName: entry i holds the flag for archive i, and a flag of 1 makes UnzipRes
	 * skip that archive.
	 */
	public static String[] fileNameConfig;

	/**
	 * Reads the asset list u7zRes.txt, whose lines getFileContentLine joins with &, and splits
	 * each name,flag pair into the two tables. The lines animation,0 and sound,1 give
	 * animation,0&sound,1& and two entries, since split drops the trailing empty part. A line
	 * without exactly one comma leaves its slots null.
	 */
	void initRes() {
		localVersionPath = unity3DActivity.getExternalFilesDir(null).getPath() + "/localVersion.txt";
		String tmp = getFileContentLine("u7zRes.txt");
		String[] sourceStrArray = tmp.split("&");
		fileName = new String[sourceStrArray.length];
		fileNameConfig = new String[sourceStrArray.length];
		for(int i = 0; i < sourceStrArray.length; i++){
			String[] tmpArray = sourceStrArray[i].split(",");
			if (tmpArray.length == 2) {
				fileName[i] = tmpArray[0];
				fileNameConfig[i] = tmpArray[1];
			}
		}
	}

	/**
	 * Extracts the packed asset archives one at a time, calling itself again after each success.
	 * If localVersion.txt already holds the current versionCode, it reports done at once.
	 * Otherwise each call advances index: the first call deletes ResData and VersionData, and
	 * later calls skip flagged archives or extract the next one on a new thread. When index
	 * reaches the table length, the versionCode is written so later launches skip extraction, and
	 * Unity receives OnUnzipSucceed with fileName[0].
	 */
	public static void UnzipRes()
	{
		String localVersion = getFileContent(new File(localVersionPath));
		String appVersion = getVersionCode() + "";
		Log.e(TAG, "---fileContent = ---" + localVersion);
		Log.e(TAG, "---versionCode = ---" + appVersion);
		if (localVersion.equals(appVersion)) {
			Log.e(TAG, "---unity start1---");
			// Already extracted for this build: report at once without touching index.
			UnityPlayer.UnitySendMessage("AndroidHelper", "OnUnzipSucceed", fileName[0]);
			return;
		}
		++index;
		// Only the first pass clears earlier output, so files from an older extraction are removed
		// before any new archive is written.
		if(index == 0){
			deleteDir(unity3DActivity.getExternalFilesDir(null).getPath() + "/ResData");
			deleteDir(unity3DActivity.getExternalFilesDir(null).getPath() + "/VersionData");
		}
		if(index < 0 || index > fileName.length) {
			return;
		}
		// Worked chain for the entries a,0 b,1 c,0: call 1 extracts a; its success moves index to
		// 1, b is flagged, so recursion moves it to 2 and extracts c; that success moves it to 3,
		// equal to the length, so the version is saved and success is reported. An empty first
		// name ends the chain at once.
		if (index == fileName.length || "".equals(fileName[0])) {
			Log.e(TAG, "---unity start---");
			writeTxtToFile(String.valueOf(getVersionCode()), localVersionPath);
			if(index == fileName.length){
				Log.e(TAG, "---gameResDecSuccess---");
				RecordEvent("gameResDecSuccess");
			}
			UnityPlayer.UnitySendMessage("AndroidHelper", "OnUnzipSucceed", fileName[0]);
			return;
		}
		if (index == 0) {
			Log.e(TAG, "---gameResDecBegin---");
			RecordEvent("gameResDecBegin");
		}
		// A flagged archive is skipped by recursing straight to the next index on this thread.
		if (fileNameConfig[index].equals("1")) {
			UnzipRes();
			return;
		}

		Log.e(TAG, "Un7z index = " + fileName[index] );
		Log.e(TAG, "getLzmaVersion = " + Z7Extractor.getLzmaVersion() );
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The extraction target depends on the archive name. Shared asset kinds, namely
				// animation, atlas, any name containing deps, material, shader, sound and texture,
				// all go into ResData/common. ResData goes straight into ResData, and any other
				// name gets its own folder under ResData.
				String path = unity3DActivity.getExternalFilesDir(null).getPath() + "/ResData/"+ fileName[index] + "/";
				if(fileName[index].equals("animation") || fileName[index].equals("atlas") ||
								fileName[index].contains("deps") ||
								fileName[index].equals("material") ||
								fileName[index].equals("shader") ||
								fileName[index].equals("sound") ||
								fileName[index].equals("texture")) {
					path = unity3DActivity.getExternalFilesDir(null).getPath() + "/ResData/common/";
				} else if(fileName[index].equals("ResData")) {
					path = unity3DActivity.getExternalFilesDir(null).getPath() + "/ResData/";
				}
				try
				{
					Log.e(TAG, "Un7z path = " + path);
					Z7Extractor.extractAsset(unity3DActivity.getAssets(), fileName[index] + ".7z", path, new IExtractCallback() {
						@Override
						public void onSucceed() {
							Log.e(TAG, "DecodeFile succes" );
							UnzipRes();
						}
						@Override
						public void onStart() {
							Log.e(TAG, "DecodeFile onStart" );
						}

						@Override
						public void onProgress(String name, long size) {
							// Progress messages are index, a tab, the total number of archives, a
							// tab and a file count. Per-file progress sends 0 as the count, while
							// onGetFileNum sends the real number.
							UnityPlayer.UnitySendMessage("AndroidHelper", "OnUnzipProgress", index + "\t" + fileName.length + "\t" + 0);
						}

						@Override
						public void onGetFileNum(int fileNum) {
							Log.e(TAG, "DecodeFile curIndex = " + index + " ;Length = " + fileName.length + " ;onGetFileNum = " + fileNum);
							UnityPlayer.UnitySendMessage("AndroidHelper", "OnUnzipProgress", index + "\t" + fileName.length + "\t" + String.valueOf(fileNum));
						}

						@Override
						public void onError(int arg0, String arg1) {
							// An error is recorded and reported with its code. UnzipRes is not
							// called again, so the chain stops here.
							Log.e(TAG, "DecodeFile onError arg0 = " + arg0  + " ; arg1 = " + arg1);
							Log.e(TAG, "---gameResDecError---");
							RecordEvent("gameResDecError");
							UnityPlayer.UnitySendMessage("AndroidHelper", "OnUnzipError", String.valueOf(arg0));
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Creates the parent folders and the file when missing, then overwrites it with the text;
	 * failures are only logged.
	 */
	private static void writeTxtToFile(String strContent, String filePath) {
		try{
			// 拿到一个txt文件
			File file = new File(filePath);
			// 判断文件不存在就创建一个
			if (!file.exists()) {
				Log.d(TAG, "Create the file:" + filePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// 写数据进去
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(strContent.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Log.e(TAG, "Error on write File:" + e);
		}
	}
	// 读取TXT文件的内容
	private static String getFileContent(File file) {
		// Joins all lines without separators, so a one-line version file reads back exactly. A
		// directory, a name that does not end in txt, or a missing file yields an empty string,
		// which never equals a versionCode.
		String content = "";
		if (!file.isDirectory()) {  //检查此路径名的文件是否是一个目录(文件夹)
			if (file.getName().endsWith("txt")) {//文件格式为""文件
				try {
					InputStream instream = new FileInputStream(file);
					InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line;
					//分行读取
					while ((line = buffreader.readLine()) != null) {
						content += line;
					}
					instream.close();//关闭输入流
				} catch (FileNotFoundException e) {
					Log.d(TAG, "The File doesn't not exist.");
				} catch (IOException e) {
					Log.d(TAG, e.getMessage());
				}
			}
		}
		return content;
	}

	/**
	 * Reads an asset and appends & after every line, so two lines x and y become x&y&. A missing
	 * asset gives an empty string.
	 */
	private String getFileContentLine(String assetsFileName) {
		String res = "";
		try {
			InputStream instream = unity3DActivity.getAssets().open(assetsFileName);
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				//分行读取
				while (( line = buffreader.readLine()) != null)
				{
					res += line + "&";
				}
				instream.close();//关闭输入流
			}
		} catch (FileNotFoundException e) {
			Log.d(TAG, "The File doesn't not exist.");
		} catch (IOException e) {
			Log.d(TAG, e.getMessage());
		}
		return res;
	}

	/**
	 * Returns -1 when the package cannot be looked up.
	 */
	public static int getVersionCode(){
		PackageManager pm = unity3DActivity.getApplicationContext().getPackageManager();

		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(unity3DActivity.getPackageName(), 0);

			if (info != null) {
				return info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return -1;
	}

	public static void deleteDir(String path) {
		File dir = new File(path);
		deleteDirWihtFile(dir);
	}

	/**
	 * Deletes the files, recurses into subfolders, then deletes the folder itself, which succeeds
	 * only once it is empty. A null, missing or non-directory argument returns at once.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDirWihtFile(file);
		}
		dir.delete();// 删除目录本身
	}

	public void SetNativeWebViewGameUserInfo(){
		NativeWebViewHelper.getInstance().SetGameUserInfo(unity3DActivity);
	}

	/**
	 * Full screen passes -1 for all four geometry values. Otherwise offsetx, offsety, width and
	 * height are converted with px2dp before LoadWebView, so 300 px at density 3 becomes 100. A
	 * missing key aborts with a printed JSONException, and nothing loads.
	 */
	public void LoadNativeWebView(String paramJson) {
		try {
			int pixeloffsetx = -1;
			int pixeloffsety = -1;
			int pixelwidth = -1;
			int pixelheight = -1;
			JSONObject jsonObject = new JSONObject(paramJson);
			String url = jsonObject.getString("url");
			boolean isfull = jsonObject.getBoolean("isfull");
			if(!isfull){
				float offsetx = (float)jsonObject.getDouble("offsetx");
				float offsety = (float)jsonObject.getDouble("offsety");
				float width = (float)jsonObject.getDouble("width");
				float height = (float)jsonObject.getDouble("height");
				pixeloffsetx = px2dp(offsetx);
				pixeloffsety = px2dp(offsety);
				pixelwidth = px2dp(width);
				pixelheight = px2dp(height);
				Log.d(TAG, "------------ShowNativeWebView--------------:" +pixeloffsetx+"; "+pixeloffsety+"; "+pixelwidth+"; "+pixelheight);
			}
			NativeWebViewHelper.getInstance().LoadWebView(unity3DActivity,url,isfull,pixeloffsetx,pixeloffsety,pixelwidth,pixelheight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取手机分辨率宽(px)
	 */
	public static int getDisplayWidthMetrics() {
		// Pixel width from the application's display metrics; the height method below reads
		// heightPixels the same way.
		Context context = unity3DActivity.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getDisplayHeightMetrics() {
		Context context = unity3DActivity.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Divides by the display density and rounds half up: 301 px at density 3.0 gives 100.33 + 0.5
	 * = 100.83, truncated to 100, while 302 gives 100.67 + 0.5 = 101.17, truncated to 101.
	 */
	public static int px2dp(float pxValue) {
		Context context = unity3DActivity.getApplicationContext();
		float scale = context.getResources().getDisplayMetrics().density;
		Log.d(TAG, "------------px2dp-------------:" +scale);
		return (int) (pxValue / scale + 0.5f);
	}

	public void CloseNativeWebView(){
		NativeWebViewHelper.getInstance().CloseWebView();
	}

	public void ActivityResultNativeWebView(String paramJson){
		NativeWebViewHelper.getInstance().ActivityResult(paramJson);
	}

	/**
	 * Both type and datastr are required; a missing one prints the exception and nothing is sent.
	 */
	public void NativeWebViewToJs(String paramJson) {
		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			String type = jsonObject.getString("type");
			String datastr = jsonObject.getString("datastr");
			NativeWebViewHelper.getInstance().NativeToJs(type,datastr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void crashReportSetUserId(String paramJson) {
		Log.d(TAG, "crashReportSetUserId userid:" + paramJson);
		CrashReport.setUserId(paramJson);
	}

	/**
	 * Expects key&value with exactly one &; anything else is dropped.
	 */
	public void crashReportPutUserData(String paramJson) {
		String[] strings = paramJson.split("&");
		if(strings.length == 2 ) {
			String key = strings[0];
			String value = strings[1];
			Log.d(TAG, "crashReportPutUserData key:" + key+"; value:"+value);
			CrashReport.putUserData(unity3DActivity.getApplicationContext(), key, value);
		}
	}

	/**
	 * The parameter string is the crash-report app id, and the last argument turns off the
	 * library's debug mode.
	 */
	public void crashReportInit(String paramJson) {
		Log.d(TAG, "crashReportInit appid:" + paramJson);
		CrashReport.initCrashReport(unity3DActivity.getApplicationContext(), paramJson, false);
	}

	/**
	 * Always returns an empty string, whatever the parameter.
	 */
	public String onRoleCreate(String paramJson) {
		return "";
	}

}
