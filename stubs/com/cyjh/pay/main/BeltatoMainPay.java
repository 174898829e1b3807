package com.cyjh.pay.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.beltato.supersdk.utils.MD5Util;
import com.cyjh.pay.callback.AuthCallBack;
import com.cyjh.pay.callback.ExitCallBack;
import com.cyjh.pay.callback.LoginCallBack;
import com.cyjh.pay.callback.LogoutCallBack;
import com.cyjh.pay.callback.PayCallBack;
import com.cyjh.pay.callback.RegisterCallBack;
import com.cyjh.pay.model.PayOrder;
import com.cyjh.pay.model.PaySetting;
import com.cyjh.pay.model.SDKConfigInfo;
import com.cyjh.pay.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's pay/account SDK (sign-in, billing, float window, exit dialog).
 * Rules:
 * - authorization succeeds only when the config has an app id, app key and secret key.
 * - login/loginDefault sign in the local player (setLocalPlayer, default "player1") once
 *   authorized, else fail: userid = openid = "u" + md5(appId + name) (12 chars), token =
 *   md5(openid + "|" + appKey), the same rule the server stand-in checks.
 * - pay fails unless signed in and a caller has approved the next payment (approveNextPay),
 *   so it answers UNPAID by default; each approval pays one order. Orders are recorded.
 * - logoutAccount signs the player out and tells the registered LogoutCallBack (onLogout);
 *   switchAccount (the user's switch in the SDK's own screen) signs in `name` and tells onSwitch.
 * - exit shows a confirm dialog; only its confirm button answers onExitSueecss.
 * - the float window and role data are recorded as state.
 */
public class BeltatoMainPay {
    private static final String TAG = "BeltatoMainPay";
    private static SDKConfigInfo config;
    private static String playerName = "player1";
    private static UserInfo user;
    private static LogoutCallBack logoutCallBack;
    private static int approvedPays;
    private static boolean floatShown;
    private static final List<PayOrder> orders = new ArrayList<PayOrder>();
    private static final List<String> roles = new ArrayList<String>();

    public static void authorization(Context context, SDKConfigInfo info, AuthCallBack callBack) {
        if (info == null || TextUtils.isEmpty(info.getAppId()) || TextUtils.isEmpty(info.getAppKey())
                || TextUtils.isEmpty(info.getSecretKey())) {
            config = null;
            callBack.onAuthFailed();
            return;
        }
        config = info;
        callBack.onAuthSuccess();
    }

    public static void setLocalPlayer(String name) {
        playerName = name;
    }

    public static void loginDefault(Activity activity, LoginCallBack callBack, RegisterCallBack registerCallBack) {
        login(activity, callBack, registerCallBack);
    }

    public static void login(Activity activity, LoginCallBack callBack, RegisterCallBack registerCallBack) {
        if (config == null) {
            callBack.onLoginFailed();
            return;
        }
        user = signIn(playerName);
        callBack.onLoginSuccess(user);
    }

    private static UserInfo signIn(String name) {
        UserInfo info = new UserInfo();
        String id = "u" + MD5Util.MD5(config.getAppId() + name).substring(0, 11);
        info.setUserid(id);
        info.setOpenid(id);
        info.setUsername(name);
        info.setToken(MD5Util.MD5(id + "|" + config.getAppKey()));
        info.setAppid(config.getAppId());
        info.setChannelKey(config.getChannelKey());
        info.setTag(config.getAppKey());
        info.setTagid(config.getSecretKey());
        info.setVersion(config.getAppVersion());
        info.setDevicetype("android");
        info.setSign(MD5Util.MD5(config.getAppId() + id + info.getToken()));
        return info;
    }

    public static boolean isLogin() {
        return user != null;
    }

    public static boolean isLogged(Context context) {
        return user != null;
    }

    public static void registerLogoutCallBack(LogoutCallBack callBack) {
        logoutCallBack = callBack;
    }

    public static void logoutAccount(Context context) {
        boolean wasSignedIn = user != null;
        user = null;
        if (wasSignedIn && logoutCallBack != null) {
            logoutCallBack.onLogout();
        }
    }

    /** The player switches account in the SDK's screen: `name` is signed in and the game told. */
    public static void switchAccount(Context context, String name) {
        if (config == null) {
            return;
        }
        user = signIn(name);
        if (logoutCallBack != null) {
            logoutCallBack.onSwitch();
        }
    }

    /** Approves the next payment (the player completes it); without this pay answers unpaid. */
    public static void approveNextPay() {
        approvedPays++;
    }

    public static void pay(Activity activity, PayOrder order, PaySetting setting, PayCallBack callBack) {
        orders.add(order);
        if (user == null || approvedPays == 0) {
            callBack.onPayFailed();
            return;
        }
        approvedPays--;
        callBack.onPaySuccess();
    }

    public static List<PayOrder> getOrders() {
        return orders;
    }

    public static void setUserGameRole(Context context, String roleName, String gameServer, String roleId, int roleLevel) {
        roles.add(roleName + "|" + gameServer + "|" + roleId + "|" + roleLevel);
    }

    public static List<String> getRoles() {
        return roles;
    }

    public static void showSdkFloatWindow(Context context, Object position) {
        floatShown = user != null;
    }

    public static void closeSdkFloatWindow(Context context, Object position) {
        floatShown = false;
    }

    public static boolean isFloatWindowShown() {
        return floatShown;
    }

    public static void exit(Activity activity, final ExitCallBack callBack) {
        new AlertDialog.Builder(activity).setMessage("退出游戏?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExitSueecss();
                    }
                }).setNegativeButton("取消", null).show();
    }

    public static void startGuideForDialog(Context context) {
        Log.i(TAG, "guide");
    }

    /** Ends the session: the player is signed out and the float window closed. */
    public static void release() {
        user = null;
        floatShown = false;
    }
}
