/*
 * Bridges string-named calls from the native game layer to Android device, resource and account
 * queries. jniCall dispatches each method name to a getter on the lazily created singleton or to a
 * static helper, and returns every answer as a String. init must run first: it stores the shared
 * Activity that nearly every method dereferences, loads the two asset property files, computes the
 * screen-notch flags and status-bar height, classifies the CPU ABI and splits the app version
 * name. Later calls only read that cached state, together with the channel id and name fields, to
 * choose resource strings and paths.
 */
package com.wm.shh.zx;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.laohu.sdk.LaohuPlatform;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.tencent.tmgp.zhuxian.R;
import com.tencent.tmgp.zhuxian.UnityGameActivity;
import com.tortatix.nativewebview.NativeWebViewHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

public class PlatformHelper {
    /**
     * Created on the first getInstance call and reused afterwards; the private constructor means
     * getInstance is the only way to obtain it.
     */
    private static PlatformHelper instance;
    /**
     * Static so the static helpers (notch probes, sensor check, safe-area lookup) can reach it; it
     * stays null until init assigns it.
     */
    private static Activity activity;
    public static SharedPreferences m_ZhuxianSharedPreferences;
    /**
     * Starts at -1, which matches no case in getRechargeGroup, getServerListPath or getNoticePath,
     * so those fall to their default branches until a real id is assigned.
     */
    public static int ONEchannelId = -1;
    public static String ONEchannelName = "";
    public static final String KEY_ANDROID_ID = "KEY_ANDROID_ID";
    public static final String KEY_ANDROID_MAC = "KEY_ANDROID_ID";
    public static final String KEY_ANDROID_UDID = "KEY_ZHUXIAN_ANDROID_UDID";
    public static final String ZHUXIAN_SHARE = "ZHUXIAN_SHARE";
    public static final int PUBLIC_VIVO = 32;

    /**
     * Filled by init from versionName split on dots, e.g. "1.2.3" becomes {"1","2","3"}; it stays
     * null if the package lookup in init fails.
     */
    String[] version;

    /**
     * Loaded from the gamecommon.properties asset; getValue consults it before prop.
     */
    Properties gamecommonProp=null;
    Properties prop=null;

    private static final String TAG = "SDK";

    private PlatformHelper() {}

    /**
     * Matches methodName exactly against each literal, except "getValue", which is matched
     * case-insensitively. Unknown names return "Miss Match", and setBrightness returns null
     * because the work is posted to the UI thread.
     */
    public static String jniCall(String methodName, String params) {
        Log.d(TAG, "----jniCall " + methodName + " " + params);

        if ("getBattaryLevel".equals(methodName)) {
            return getInstance().getBattaryLevel();
        } else if ("getNetworkState".equals(methodName)) {
            return getInstance().getNetworkState();
        } else if ("getDeviceUDID".equals(methodName)) {
            return getInstance().getDeviceUDID();
        } else if ("getAndroidId".equals(methodName)) {
            return getInstance().getAndroidId();
        } else if ("getDeviceId".equals(methodName)) {
            return getInstance().getDeviceId();
        } else if ("getMac".equals(methodName)) {
            return getInstance().getMac();
        } else if ("getGameVersion".equals(methodName)) {
            return getInstance().getGameVersion();
        } else if ("getProgramVersion".equals(methodName)) {
            return getInstance().getProgramVersion();
        } else if ("getBuildVersion".equals(methodName)) {
            return getInstance().getBuildVersion();
        } else if ("GetavailMem".equals(methodName)) {
            return getInstance().GetavailMem();
        } else if ("GetPss".equals(methodName)) {
            return getInstance().GetPss();
        } else if ("getBrightness".equals(methodName)) {
            return getInstance().getBrightness();
        } else if ("setBrightness".equals(methodName)) {
            return getInstance().setBrightness(params);
        } else if ("getChannelName".equals(methodName)) {
            return getInstance().getChannelName();
        } else if ("getChannelId".equals(methodName)) {
            return getInstance().getChannelId();
        } else if ("cellphoneTail".equals(methodName)) {
            return getInstance().cellphoneTail();
        } else if ("bindCellphoneIfNeed".equals(methodName)) {
            return getInstance().bindCellphoneIfNeed();
        } else if ("VerifyCellphone".equals(methodName)) {
            return getInstance().VerifyCellphone();
        } else if ("isEnableDebugMode".equals(methodName)) {
            return getInstance().isEnableDebugMode();
        } else if ("isEnableUpdate".equals(methodName)) {
            return getInstance().isEnableUpdate();
        } else if ("getAppUpdatePath".equals(methodName)) {
            return getInstance().getAppUpdatePath();
        } else if ("getServerListPath".equals(methodName)) {
            return getInstance().getServerListPath();
        } else if ("getResFolderPath".equals(methodName)) {
            return getInstance().getResFolderPath();
        } else if ("isLogToScreen".equals(methodName)) {
            return getInstance().isLogToScreen();
        } else if ("getCDNUrlList".equals(methodName)) {
            return getInstance().getCDNUrlList();
        } else if ("getCDNIP".equals(methodName)) {
            return getInstance().getCDNIP();
        } else if ("getNoticePath".equals(methodName)) {
            return getInstance().getNoticePath();
        } else if ("getRechargeGroup".equals(methodName)) {
            return getInstance().getRechargeGroup();
        } else if ("getServerStopTipPath".equals(methodName)) {
            return getInstance().getServerStopTipPath();
        } else if ("GetMediaID".equals(methodName)) {
            return getInstance().GetMediaID();
        } else if ("getResErrorTipPath".equals(methodName)) {
            return getInstance().getResErrorTipPath();
        } else if ("reqSource".equals(methodName)) {
            // reqSource and reqOption share one parser over /proc/cpuinfo and differ only in which
            // of its two collected values is returned.
            return getInstance().reqSource(0);
        } else if ("reqOption".equals(methodName)) {
            return getInstance().reqSource(1);
        } else if ("reqContent".equals(methodName)) {
            return  android.os.Build.getRadioVersion();
        } else if ("reqSubType".equals(methodName)) {
            return android.os.Build.VERSION.RELEASE;
        } else if ("getModle".equals(methodName)) {
            return android.os.Build.MODEL;
        } else if ("GetSafeAreaX".equals(methodName)) {
            return GetSafeAreaX();
        } else if ("GetSafeAreaY".equals(methodName)) {
            return GetSafeAreaY();
        } else if ("isAndroid5".equals(methodName)) {
            return getInstance().isAndroid5();
        } else if ("IsNotificationEnabled".equals(methodName)) {
            // Answered with a constant, without asking the system.
            return "1";
        } else if("GetCpuName".equals(methodName)){
            return android.os.Build.HARDWARE;
        }else if("GetCGResPath".equals(methodName)){
            return getInstance().GetCGResPath();
        }else if("IsEmulate".equals(methodName)){
            return getInstance().IsEmulate();
        } else if("isEnableDLC".equals(methodName)){
            return getInstance().isEnableDLC();
        } else if("getDLCFolderPath".equals(methodName)){
            return getInstance().getDLCFolderPath();
        } else if("IsOpenBWBX".equals(methodName)){
            return getInstance().IsOpenBWBX();
        } else if ("GetCupAbis".equals(methodName)){
            // Returns the cached classification from GetCupAbis, which init runs; it is "0" until
            // then.
            return CupAbi;
        } else if ("CanNativeWebViewGoForward".equals(methodName)){
            return NativeWebViewHelper.getInstance().CanGoForward();
        } else if ("CanNativeWebViewGoBack".equals(methodName)){
            return NativeWebViewHelper.getInstance().CanGoBack();
        } else if ("getValue".equalsIgnoreCase(methodName)){
            //读取properties配置信息
            if (params == null || "".equals(params)){
                // An empty key returns "" without touching the property tables.
                return "";
            }else{
                return getInstance().getValue(params);
            }
        }
        return "Miss Match";
    }

    /**
     * "0" until init runs; afterwards "1" means 32-bit ARM only, "2" means ARM with arm64 support,
     * and "3" means no armeabi entry was found.
     */
    static String CupAbi  = "0";

    /**
     * Classifies the supported ABI set. For example, SUPPORTED_ABIS of [arm64-v8a, armeabi-v7a,
     * armeabi] contains armeabi-v7a and arm64-v8a, so it gives "2", while [x86_64, x86] has no
     * armeabi entry and gives "3".
     */
    private void GetCupAbis(){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            String[] abis = android.os.Build.SUPPORTED_ABIS;
            Log.d(TAG, "abis = " + Arrays.toString(abis));
            List<String> abiList =Arrays.asList(abis);

            if(abiList.contains("armeabi-v7a") || abiList.contains("armeabi")){
                if(!abiList.contains("arm64-v8a")){
                    CupAbi = "1";
                }else{
                    CupAbi = "2";
                }
            }else{
                CupAbi = "3";
            }

        }else{
            // Before API 21 only the two legacy single-ABI fields exist, so the same rules are
            // applied to both with substring matches.
            Log.d(TAG, "CPU_ABI = " + android.os.Build.CPU_ABI);
            Log.d(TAG, "CPU_ABI2 = " + android.os.Build.CPU_ABI2);

            if(android.os.Build.CPU_ABI.contains("armeabi") || android.os.Build.CPU_ABI2.contains("armeabi")){
                if(!android.os.Build.CPU_ABI.contains("arm64-v8a") && !android.os.Build.CPU_ABI2.contains("arm64-v8a")){
                    CupAbi = "1";
                }else{
                    CupAbi = "2";
                }
            }else{
                CupAbi = "3";
            }
        }
    }

    /**
     * The string resource is passed through unchanged as the flag value.
     */
    private String IsOpenBWBX(){
        return  activity.getResources().getString(R.string.IsOpenBWBX);
    }

    /**
     * Any single heuristic marks the device, and the || short-circuits left to right. When the
     * sensor test already returns true, cpuinfo is never read and bluetooth is never queried.
     */
    private String IsEmulate(){
        if(notHasLightSensorManager() || checkIsNotRealPhone() || notHasBlueTooth() || isFeatures()){
            return "1";
        }else {
            return "0";
        }
    }

    /**
     * Dereferences the static activity, so init must have run first.
     */
    public static Boolean notHasLightSensorManager() {
        // 判断是否存在光传感器来判断是否为模拟器
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A device is counted as lacking bluetooth either when it has no default adapter or when the
     * adapter reports an empty name.
     */
    public boolean notHasBlueTooth() {
        //检查蓝牙，没有蓝牙或蓝牙名称为空视为模拟器
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return true;
        } else {
            String bluetoothName = bluetoothAdapter.getName();
            if (TextUtils.isEmpty(bluetoothName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches well-known emulator build markers. FINGERPRINT is lowercased for the "vbox" and
     * "test-keys" checks, but the "generic" prefix and the MODEL and MANUFACTURER checks are
     * case-sensitive.
     */
    public static boolean isFeatures() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    //获取Cpu
    public static String readCpuInfo(){
        // The result stays "" if starting cat or reading its output throws IOException, so callers
        // see no match.
        String result = "";
        String path = "/proc/cpuinfo";
        try {
            // linux shell命令
            String[] args = {"/system/bin/cat", path};
            ProcessBuilder procBuilder = new ProcessBuilder(args);

            Process process = procBuilder.start();

            StringBuffer sBuffer = new StringBuffer();
            // Lines are appended without separators, so the resulting text is one continuous
            // lowercased string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            String readLine = "";
            while ((readLine = reader.readLine()) != null) {
                sBuffer.append(readLine);
            }
            reader.close();
            result = sBuffer.toString();
            result = result.toLowerCase();

        } catch (IOException ex) {
        }
        return result;
    }

    /**
     * Reports true when the lowercased cpuinfo text contains "intel" or "amd" anywhere. Because
     * lines are joined without separators, a match can also span a line boundary.
     */
    public static boolean checkIsNotRealPhone() {
        String cpuInfo = readCpuInfo();
        return  cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    /**
     * Reads only the first /proc/meminfo line. For example, "MemTotal:  3891204 kB" splits on
     * whitespace into ["MemTotal:", "3891204", "kB"], and 3891204 / 1024 gives 3800 MB. Any
     * IOException returns -1.
     */
    public static long getTotalMemory() {
        String path = "/proc/meminfo";
        String line="";
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            line = localBufferedReader.readLine();

            if (line != null) {
                arrayOfString=line.split("\\s+");
                initial_memory = Integer.valueOf(arrayOfString[1])  / 1024;
            }
            localBufferedReader.close();

        } catch (IOException e) {
            return -1;
        }
        return initial_memory;
    }

    /**
     * True only when the property reads exactly "1"; a null result (read failure) or any other
     * text gives false.
     */
    public static Boolean IsXioamiScrenn() {
        String notch = getSystemProperty("ro.miui.notch");
        if (notch == null) {
            return false;
        }

        if(notch.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Cache of the last status-bar height read; GetSafeAreaX reports it for two of the notch
     * flags.
     */
    public static int m_XiaomiStatusBarHeight = 0;
    public static int HuaweiX = 85;

    /**
     * When the framework has no "status_bar_height" dimen (id 0), the cache is left untouched, so
     * the method returns the previous value, which is 0 if none was ever read.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight= 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
            m_XiaomiStatusBarHeight = statusBarHeight;
        }
        return m_XiaomiStatusBarHeight;
    }

    /**
     * Runs the getprop command and returns only the first line of its output. An IOException is
     * logged and null is returned.
     */
    public static String getSystemProperty(String key) {
        String value = null;

        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = bufferedReader.readLine();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read sysprop " + key, ex);
        } finally {
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Exception while closing InputStream", ex);
                }
            }
        }
        return value;
    }

    /**
     * Set once in init and read by GetSafeAreaX to decide the safe-area inset.
     */
    public static Boolean m_IsXiaomiScreen = false;
    public static Boolean m_IsOppoScreen = false;
    public static Boolean m_IsVivoScreen = false;
    public static Boolean m_IsHauweiScreen = false;
    public static Boolean m_IsSumsungScreen = false;
    public static Boolean m_IsLenovoScreen = false;

    /**
     * Looks up a vendor feature class by reflection. The class is absent on most devices, so any
     * exception, including a missing class or method, yields false.
     */
    public static Boolean IsVivoScreen() {
        try {
            Class<?> FtFeature =  Class.forName("android.util.FtFeature");
            Method getFeature = FtFeature.getDeclaredMethod("isFeatureSupport", int.class);
            getFeature.setAccessible(true);
            return (Boolean)getFeature.invoke(getFeature, PUBLIC_VIVO);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads the vendor utility through the context's class loader and calls its static notch
     * query. Each failure path returns the initial false.
     */
    public static Boolean IsHuaweiScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader huawei = context.getClassLoader();
            Class<?> HwNotchSizeUtil = huawei.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");


            ret = (Boolean) get.invoke(HwNotchSizeUtil);
            return ret;
        } catch (ClassNotFoundException e) {
            return ret;
        } catch (NoSuchMethodException e) {
            return ret;
        } catch (Exception e) {
            return ret;
        } finally {
            return ret;
        }

    }

    /**
     * Checks for a vendor-declared system feature flag; no reflection is needed.
     */
    public static boolean IsOppoScreen(Context context) {
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the framework's built-in display-cutout config string. A missing resource leaves spec
     * null, and a present but empty string also gives false.
     */
    public static boolean IsSumsungScreen() {
        try {
            Resources res = activity.getResources();
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resId > 0)
                spec = res.getString(resId);

            return spec != null && !TextUtils.isEmpty(spec);
        } catch (Exception ex){
            Log.w("-------", "Can not update hasDisplayCutout. "+ex.toString());
            return false;
        }
    }

    /**
     * The id must be greater than 1 before the framework boolean resource is read; otherwise the
     * method returns false.
     */
    public static boolean IsLenovoScrenn(Context context) {
        int resourceId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        if (resourceId > 1) {
            return context.getResources().getBoolean(resourceId);
        } else {
            return false;
        }
    }

    /**
     * The flags are tested in priority order: the first three share one resource string, the next
     * flag uses a second resource string, and the last two report the cached status-bar height in
     * pixels. A device with no flag set gets "0".
     */
    public static String GetSafeAreaX(){
        if (m_IsVivoScreen || m_IsOppoScreen || m_IsLenovoScreen)
            return activity.getResources().getString(R.string.screen_vivo);
        else if (m_IsHauweiScreen)
            return activity.getResources().getString(R.string.screen_huawei);
        else if (m_IsXiaomiScreen || m_IsSumsungScreen)
            return getStatusBarHeight(activity) + "";
        else
            return "0";
    }

    public static String GetSafeAreaY(){
        return "0";
    }

    /**
     * Takes the first two /proc/cpuinfo lines. For "Processor : AArch64 Processor rev 4" the
     * tokens from index 2 join to "AArch64 Processor rev 4 ", with a trailing space. For
     * "processor : 0" the second value is "0". count picks between them. Only IOException is
     * caught, and it leaves both values "".
     */
    private String reqSource(int count){
        String[] Values = {"",""};

        try {
            FileReader localFileReader = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String[] temp;
            temp = localBufferedReader.readLine().split("\\s+");
            for(int i = 2;i<temp.length;i++){
                Values[0] = Values[0] + temp[i] + " ";
            }
            temp = localBufferedReader.readLine().split("\\s+");
            Values[1] = Values[1] + temp[2];

            localBufferedReader.close();
        } catch (IOException e) {
        }

        Log.e(TAG, "cpuinfo :" + Values[0] + " " + Values[1]);
        return Values[count];
    }

    private String getResErrorTipPath(){
        return activity.getResources().getString(R.string.getResErrorTipPath);
    }
    private String GetCGResPath(){
        return activity.getResources().getString(R.string.getCGResPath);
    }
    private String isEnableDLC(){
        return activity.getResources().getString(R.string.isEnableDLC);
    }
    private String getDLCFolderPath(){
        return activity.getResources().getString(R.string.getDLCFolderPath);
    }

    /**
     * Reads the integer MEDIA_ID from the application meta-data Bundle, which returns 0 for a
     * missing key. "-1" is returned only when the package lookup throws NameNotFoundException.
     */
    public String GetMediaID() {
        int MediaId = -1;
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            MediaId = appInfo.metaData.getInt("MEDIA_ID");
            Log.e("GetMediaID : ",String.valueOf(MediaId));
            return String.valueOf(MediaId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("GetMediaID : ",String.valueOf(MediaId));
            return String.valueOf(MediaId);
        }
    }

    private String getServerStopTipPath(){
        return activity.getResources().getString(R.string.getServerStopTipPath);
    }

    /**
     * "1" for API level 21 (Lollipop) or higher, otherwise "0".
     */
    private String isAndroid5(){
        Log.e(TAG, "Build.VERSION :" + android.os.Build.VERSION.SDK_INT);
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
                return "1";
        } else{
                return "0";
        }
    }

    @SuppressWarnings("null")
    private String getRechargeGroup(){
        String RechargeGroup = "";
        switch(ONEchannelId){
            case 40:
                RechargeGroup = String.valueOf(3);
                break;
            case 44:
            case 20:
            case 53:
            case 97:
            case 120:
                RechargeGroup = String.valueOf(4);
                break;
            default:
                RechargeGroup = String.valueOf(2);
                break;
        }
        return RechargeGroup;
    }

    public String isEnableDebugMode() { return activity.getResources().getString(R.string.isEnableDebugMode); }
    public String isEnableUpdate() { return activity.getResources().getString(R.string.isEnableUpdate); }
    /**
     * Builds base + "_" + channel name, plus "_" + media id unless that id is "-1", then ".txt".
     * With base "upd", name "abc" and media id 5 the result is "upd_abc_5.txt"; with id -1 it is
     * "upd_abc.txt". GetMediaID is queried up to twice.
     */
    public String getAppUpdatePath() {
        if(GetMediaID().equals("-1")){
            return activity.getResources().getString(R.string.getAppUpdatePath) + "_" + ONEchannelName + ".txt";
        }else{
            return activity.getResources().getString(R.string.getAppUpdatePath) + "_" + ONEchannelName + "_" + GetMediaID() + ".txt";
        }
    }
    /**
     * The base resource is read first and then replaced for listed channel ids. The same id groups
     * choose variants 1 to 4 here as in getNoticePath, so the two stay aligned.
     */
    public String getServerListPath() {
        String ServerListPath =  activity.getResources().getString(R.string.getServerListPath);
        switch(ONEchannelId){
            case 40:
            case 43:
            case 44:
            case 68:
            case 7:
            case 38:
            case 8:
                ServerListPath =  activity.getResources().getString(R.string.getServerListPath1);
                break;
            case 57:
            case 66:
            case 158:
                ServerListPath =  activity.getResources().getString(R.string.getServerListPath2);
                break;
            case 6:
                ServerListPath =  activity.getResources().getString(R.string.getServerListPath3);
                break;
            case 9:
                ServerListPath =  activity.getResources().getString(R.string.getServerListPath4);
                break;
            default:
                break;
        }
        return ServerListPath;
    }
    public String getResFolderPath() { return activity.getResources().getString(R.string.getResFolderPath); }
    public String isLogToScreen() { return activity.getResources().getString(R.string.isLogToScreen); }
    public String getCDNUrlList() { return activity.getResources().getString(R.string.getCDNUrlList); }
    public String getCDNIP() { return activity.getResources().getString(R.string.getCDNIP); }
    /**
     * Uses the same channel-id grouping as getServerListPath, selecting the matching notice-path
     * resource variant.
     */
    public String getNoticePath() {
        String NoticePath =  activity.getResources().getString(R.string.getNoticePath);
        switch(ONEchannelId){
            case 40:
            case 43:
            case 44:
            case 68:
            case 7:
            case 38:
            case 8:
                NoticePath =  activity.getResources().getString(R.string.getNoticePath1);
                break;
            case 57:
            case 66:
            case 158:
                NoticePath =  activity.getResources().getString(R.string.getNoticePath2);
                break;
            case 6:
                NoticePath =  activity.getResources().getString(R.string.getNoticePath3);
                break;
            case 9:
                NoticePath =  activity.getResources().getString(R.string.getNoticePath4);
                break;
            default:
                break;
        }
        return NoticePath;
    }


    /**
     * ActivityManager reports bytes; shifting right by 10 converts to KiB, e.g. 2147483648 bytes
     * becomes "2097152".
     */
    private String GetavailMem() {
        ActivityManager aManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        aManager.getMemoryInfo(mInfo);
        return String.valueOf(mInfo.availMem>>10);
    }
    /**
     * Debug.getPss reports this process's proportional set size in kilobytes.
     */
    private String GetPss() {
        return String.valueOf(Debug.getPss());
    }

    /**
     * Each of the three version getters needs init to have filled version, and returns "0" when
     * the dotted name has too few parts. For example, "1.2" gives a build version of "0".
     */
    private String getGameVersion(){
        if(version.length>0){
            return  version[0];
        }else {
            return "0";
        }
    }

    private String getProgramVersion(){
        if(version.length>1){
            return  version[1];
        }else {
            return "0";
        }
    }

    private String getBuildVersion(){
        if(version.length>2){
            return  version[2];
        }else {
            return "0";
        }
    }

    /**
     * The first call finds no stored value, fetches an app UUID from the SDK and persists it under
     * KEY_ANDROID_UDID. Later calls return that same stored id.
     */
    private String getDeviceUDID() {
        String udid;
        udid = DeviceUtils.getShareInfo(KEY_ANDROID_UDID);
        if (TextUtils.isEmpty(udid)) {
            udid = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppUUID();
            DeviceUtils.saveShareInfo(KEY_ANDROID_UDID, udid);
        }
        Log.e("---GetDeviceId---",udid);
        return udid;
    }

    private String getAndroidId() {
        Log.e("---getAndroidId---",DeviceUtils.getAndroidId(activity));
        return DeviceUtils.getAndroidId(activity);
    }

    private String getDeviceId() {
        Log.e("---getDeviceId---",DeviceUtils.getDeviceId(activity));
        return DeviceUtils.getDeviceId(activity);
    }

    private String getMac() {
        Log.e("---getMac---",DeviceUtils.getMac(activity));
        return DeviceUtils.getMac(activity);
    }

    /**
     * Assigns activity before anything else, because initProperties, the notch probes and the
     * status-bar lookup all read it. It then caches every device fact the getters report.
     */
    public void init(Activity paramActivity) {
        activity = paramActivity;
        initProperties();
        m_IsXiaomiScreen = IsXioamiScrenn();
        m_IsVivoScreen = IsVivoScreen();
        m_IsHauweiScreen = IsHuaweiScreen(paramActivity);
        m_IsOppoScreen = IsOppoScreen(paramActivity);
        m_IsSumsungScreen = IsSumsungScreen();
        m_IsLenovoScreen = IsLenovoScrenn(paramActivity);
        getStatusBarHeight(paramActivity);

        GetCupAbis();

        PackageInfo pi;
        try {
            pi = paramActivity.getPackageManager().getPackageInfo(paramActivity.getPackageName(),0);
            // String.valueOf turns a null versionName into "null", so version becomes {"null"}
            // instead of throwing.
            version = String.valueOf(pi.versionName).split("\\.");
            Log.e(TAG, "version = " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both files are opened inside one try block. If gamecommon.properties fails to open or load,
     * config.properties is never read and prop stays null. The finally block closes whichever
     * streams were opened.
     */
    private void initProperties() {
        InputStream gamecommonIs = null;
        InputStream is = null;

        try {
            AssetManager am = activity.getResources().getAssets();

            //读取gamecommon.properties文件信息
            gamecommonIs = am.open("gamecommon.properties");
            // This local variable shadows the field of the same name, so the field is set only
            // through the explicit this assignment that follows.
            Properties gamecommonProp = new Properties();
            gamecommonProp.load(gamecommonIs);
            this.gamecommonProp=gamecommonProp;
            Log.d(TAG, gamecommonProp.toString());

            //读取config.properties文件信息
            is = am.open("config.properties");
            Properties prop = new Properties();
            prop.load(is);
            this.prop=prop;
            Log.d(TAG, prop.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gamecommonIs != null) {
                try {
                    gamecommonIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lazy creation; every jniCall dispatch goes through here, so all calls share one instance and
     * its cached state.
     */
    public static PlatformHelper getInstance() {
        if (instance == null) {
            instance = new PlatformHelper();
        }
        return instance;
    }

    /**
     * gamecommon.properties takes precedence: a key present in both files returns its gamecommon
     * value. A key found in neither file returns null from the config table. Both tables must have
     * been loaded by init.
     */
    public String getValue(String key){
        if(gamecommonProp.containsKey(key)){
            return this.gamecommonProp.getProperty(key);
        }else{
            return this.prop.getProperty(key);
        }
    }

    public String getChannelId() {
        return "" + ONEchannelId;
    }

    public String getChannelName() {
        return "" + ONEchannelName;
    }

    /**
     * Asks the account SDK for the current account's phone up to three times, once for the null
     * check, once to log it and once to return it. The result may be null.
     */
    public String cellphoneTail() {
        if(LaohuPlatform.getInstance().getCurrentAccount(activity).getPhone()==null){
            Log.e("unity","cellphoneTail null");
        } else {
            Log.e("unity","cellphoneTail :" + LaohuPlatform.getInstance().getCurrentAccount(activity).getPhone().toString() + ":");
        }
        return LaohuPlatform.getInstance().getCurrentAccount(activity).getPhone();}

    /**
     * Starts the SDK's bind or change-phone flow and returns "" immediately, without waiting for
     * the outcome.
     */
    public String bindCellphoneIfNeed() {
        Log.e("unity","bindCellphoneIfNeed ");
        LaohuPlatform.getInstance().startBindOrChangeBindPhone(activity);
        return "";
    }

    /**
     * Starts the SDK's phone verification flow; "" comes back immediately, not a verification
     * result.
     */
    public String VerifyCellphone(){
        Log.e("unity","VerifyCellphone ");
        LaohuPlatform.getInstance().verifyPhoneState(activity);
        return "";
    }

    /**
     * Each of these three role and account hooks forwards its parameter string unchanged to the
     * shared SDKService instance.
     */
    public String roleEnterGame(String param){
        return SDKService.instance.roleEnterGame(param);
    }

    public String onRoleCreate(String param){
        return SDKService.instance.onRoleCreate(param);
    }

    public String onAccountLogin(String param){
        return SDKService.instance.onAccountLogin(param);
    }

    /**
     * Divides the activity's stored current level by its total as floats, e.g. 45 / 100 gives
     * "0.45". A total of 0 yields "NaN" or "Infinity" instead of throwing.
     */
    public String getBattaryLevel() {
        float ret = (float) UnityGameActivity.current / (float) UnityGameActivity.total;
        return String.valueOf(ret);
    }

    /**
     * Codes are 0 when there is no active network, 4 for Wi-Fi or WiMAX, 5 for any unrecognised
     * type, and 1 to 3 from getTelephonyType for every mobile variant.
     */
    public String getNetworkState() {
        ConnectivityManager mgr = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int ret = 0;

        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            ret = 0;
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    ret = getTelephonyType(networkInfo.getSubtype());
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    ret = 4;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    ret = 4;
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    ret = getTelephonyType(networkInfo.getSubtype());
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    ret = getTelephonyType(networkInfo.getSubtype());
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    ret = getTelephonyType(networkInfo.getSubtype());
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    ret = getTelephonyType(networkInfo.getSubtype());
                    break;
                default:
                    ret = 5; // 未识别的其它网络，
                    break;
            }
        }

        return "" + ret;
    }

    /**
     * Joins manufacturer and model with a dash; getMyUUID hashes this string.
     */
    public String getDeviceType() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * Prefixes the release string, e.g. release "10" gives "Android_10".
     */
    public String getDeviceVersion() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose names are "cpu" plus exactly one digit, so
     * cpu0 to cpu9 count but cpu10 would not. If listFiles returns null or anything throws, 1 is
     * returned.
     */
    private int getNumCores() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit
                // number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {

                    return true;
                }
                return false;
            }
        }

        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            // Default to return 1 core
            return 1;
        }
    }

    /**
     * Takes the number between ':' and the 'k' of "kB" on the first meminfo line and converts it
     * to MB. For example, "MemTotal: 3891204 kB" gives 3800.
     */
    private int getTotalMem() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String line = null;

        BufferedReader localBufferedReader = null;
        try {
            localBufferedReader = new BufferedReader(new FileReader(path), 8);
            line = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // 取出冒号与“kB”之间的数值，单位换算为MB
        return Integer.parseInt(line.substring(
                line.indexOf(':') + 1, line.indexOf('k')).trim()) / 1024;
    }

    /**
     * Returns "1" for a single core or 512 MB or less, "2" for exactly two cores, and "0"
     * otherwise, e.g. 4 cores with 3800 MB gives "0". Memory is read only when there is more than
     * one core.
     */
    public String shouldShowWarnning() {
        int cores = getNumCores();
        if (cores <= 1 || getTotalMem() <= 512) {
            return "1";
        } else if (cores == 2) {
            return "2";
        } else {
            return "0";
        }

    }

    /**
     * Builds the UUID from the device-type hash as its high 64 bits and the device-id hash shifted
     * into the upper half of the low 64 bits, so the low 32 bits are always zero. A null device id
     * becomes the text "null" before hashing.
     */
    private String getMyUUID() {
        final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice;
        tmDevice = "" + tm.getDeviceId();
        tm.getSimSerialNumber();
        android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(getDeviceType().hashCode(), ((long) tmDevice.hashCode() << 32));
        String deviceId = deviceUuid.toString();
        Log.d("debug", "uuid=" + deviceId);
        return deviceId;

    }

    /**
     * Returns 0, the manual-mode value, when the setting cannot be read.
     */
    private int getScreenMode() {
        int screenMode = 0;
        try {
            screenMode = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception localException) {

        }
        return screenMode;
    }

    /**
     * In automatic mode, a reading below 125 is raised to 125 through setBrightness and 125 is
     * reported, e.g. auto mode at 80 returns "125". Any exception reports 255.
     */
    private String getBrightness() {
        int nowBrightnessValue = 0;

        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(activity
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            if (getScreenMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                    && nowBrightnessValue < 125) {
                setBrightness("" + 125);
                nowBrightnessValue = 125;
            }
        } catch (Exception e) {
            nowBrightnessValue = 255;
        }

        Log.d(TAG, "----getBrightness " + nowBrightnessValue);

        return "" + nowBrightnessValue;

    }

    /**
     * Writes the raw "screen_brightness_mode" key; failures such as a missing write-settings
     * permission are printed, not propagated.
     */
    private void setScreenMode(int mode) {
        try {
            Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode",
                    mode);
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    /**
     * Writes the system-wide brightness; a refused write is printed and otherwise ignored.
     */
    private void saveScreenBrightness(int brightness) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * The work is posted to the UI thread because window attributes must be changed there, so this
     * returns null before the change is applied. A parse error in param is thrown later inside the
     * posted task, not here.
     */
    private String setBrightness(final String param) {

        Runnable mainTask = new Runnable() {
            @Override
            public void run() {
                Float f = Float.parseFloat(param);

                // The float is truncated, and 0 is lifted to 1 so the window never gets zero
                // brightness. For example, "127.9" becomes 127, which is 127 / 255 ≈ 0.498 of full
                // brightness.
                int i = f.intValue();
                if (i == 0) {
                    i = 1;
                }

                Window localWindow = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                float f1 = i / 255.0F;

                // A negative input makes the ratio non-positive, and the window then falls back to
                // full brightness, 1.0.
                if (f1 > 0.0F) {
                    localLayoutParams.screenBrightness = f1;
                } else {
                    localLayoutParams.screenBrightness = 1.0F;
                }

                localWindow.setAttributes(localLayoutParams);

                // The same integer is also stored as the system brightness setting, so it persists
                // beyond this window.
                saveScreenBrightness(i);
            }
        };

        activity.runOnUiThread(mainTask);

        return null;

    }

    // 检查网络连接类型
    private int getTelephonyType(int subType) {
        // Maps CDMA, GPRS and EDGE to 1 and LTE to 3. Every other subtype, including HSPA variants
        // and unknown ones, gets 2.
        switch (subType) {

            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;

            default:
                return 2;
        }

    }


}
