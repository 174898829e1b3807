/*
 * Acts as one shared entry point that passes a game's calls on to several feature managers: user
 * terms, redeem codes, role lists, QR code login and scanning, activation codes and
 * FatigueManager. Call init first, because it stores the app id, key and channel id that the later
 * calls send along. setGameUserInfo stores the player, and the cdkey and redeem calls read that
 * player's fields. The cdkey, redeem and QR code calls are posted to a main-thread Handler. Each
 * callback adapter passes its result on to the caller's listener, but only when that listener is
 * non-null.
 */
package com.brimemex.onefunction.open.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.fatigue.cdkey.CdkeyManager;
import com.brimemex.fatigue.cdkey.open.IExchangeActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.cdkey.open.IQueryActCodeCallback;
import com.brimemex.fatigue.core.FatigueManager;
import com.brimemex.fatigue.qrcode.QRCodeManager;
import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.redeem.RedeemApi;
import com.brimemex.fatigue.redeem.RoleInfoManager;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.redeem.open.IGetUserRoleInfoCallback;
import com.brimemex.fatigue.util.LogUtil;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.userterm.UserTermApi;

import java.util.HashMap;
import java.util.List;

public class ExtensionAPI {
    /**
     * Bound to the main looper, so the posted Runnables run on the main thread whatever thread the
     * caller is on. They run on a later turn of the message loop, so they read mAppId, mAppKey and
     * mGameUserInfo as they are when the Runnable runs, not as they were when the call was made.
     */
    private Handler mMainHandler;
    private int mAppId;
    private String mAppKey;
    private int mChannelId;
    /**
     * Stays null until setGameUserInfo gets a non-null value. While it is null, the cdkey calls
     * send serverId 0 and verifyRedeemCode does nothing.
     */
    private GameUserInfo mGameUserInfo;

    /**
     * The holder's class is initialised only on the first getInstance call, and the JVM runs class
     * initialisation once, so every caller shares one instance.
     */
    private static class InstanceHolder {
        public static final ExtensionAPI instance = new ExtensionAPI();
    }

    public static ExtensionAPI getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The constructor runs once, through InstanceHolder, so there is only ever one main-thread
     * handler.
     */
    private ExtensionAPI() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The managers are set up in order. An exception from UserTermApi, RedeemApi, RoleInfoManager
     * or QRCodeManager propagates and skips the managers after it. A failure in
     * FatigueManager.init is printed and swallowed. Only UserTermApi and FatigueManager receive
     * the Context.
     */
    public void init(Context context, int appId, String appKey, int channelId) {
        this.mAppId = appId;
        this.mAppKey = appKey;
        this.mChannelId = channelId;
        UserTermApi.INSTANCE.init(context, mAppId, mAppKey, mChannelId);//用户协议
        RedeemApi.getInstance().init(mAppId, mAppKey, mChannelId);//兑换码
        RoleInfoManager.getInstance().init(mAppId, mAppKey);
        QRCodeManager.getInstance().init(mAppId, mAppKey);//二维码
        try {
            FatigueManager.getInstance().init(context, appId, appKey, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the lifecycle event to FatigueManager. Any exception is printed and not rethrown.
     */
    public void onStart() {
        try {
            FatigueManager.getInstance().onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches onStart, and any exception is handled the same way.
     */
    public void onStop() {
        try {
            FatigueManager.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null clears the stored player but does not notify FatigueManager. Only a non-null
     * value forwards uid, serverId, roleId and token to it.
     */
    public void setGameUserInfo(final GameUserInfo gameUserInfo) {
        this.mGameUserInfo = gameUserInfo;
        if (mGameUserInfo != null) {
            try {
                FatigueManager.getInstance().setGameUserInfo(mGameUserInfo.uid, mGameUserInfo.serverId, mGameUserInfo.roleId, mGameUserInfo.token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openUserTerm(Activity activity, UserTermConfig userTermConfig) {
        UserTermApi.INSTANCE.openUserTerm(activity, userTermConfig);
    }

    @Deprecated
    public void agreeUserTerm() {
        UserTermApi.INSTANCE.agreeUserTerm();
    }

    public void openComplianceOnWebView(Activity activity) {
        UserTermApi.INSTANCE.openComplianceOnWebView(activity);
    }

    /**
     * Logs whether a player is set, then opens certification on the main thread. Results come back
     * through cdkeyPass or cdkeyFail.
     */
    public void openCdkeyCertify(final Activity activity, final IExtensionCallback.IOpenCdkeyCetifyCallback iOpenCdkeyCetifyCallback) {
        LogUtil.d("FatiguePlatform", "ExtensionAPI openCdkeyCertify mGameUserInfo is null? " + (mGameUserInfo == null));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Here serverId comes before mAppKey, the reverse of the argument order in
                // queryActCode and exchangeActCode. The value is 0 when no player has been set.
                CdkeyManager.INSTANCE.openCdkeyCertify(activity, mAppId, mGameUserInfo != null ? mGameUserInfo.serverId : 0, mAppKey, new IOpenCdkeyCetifyCallback() {
                    @Override
                    public void cdkeyPass(int code, String phone) {
                        if (iOpenCdkeyCetifyCallback != null) {
                            iOpenCdkeyCetifyCallback.cdkeyPass(code, phone);
                        }
                    }

                    @Override
                    public void cdkeyFail(int code, String message) {
                        if (iOpenCdkeyCetifyCallback != null) {
                            iOpenCdkeyCetifyCallback.cdkeyFail(code, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks CdkeyManager whether an activation code is needed. On success the listener gets that
     * flag and a prompt string, and on failure it gets a message.
     */
    public void queryActCode(final Context context, final IExtensionCallback.IQueryActCodeCallback iQueryActCodeCallback) {
        LogUtil.d("FatiguePlatform", "ExtensionAPI queryActCode mGameUserInfo is null? " + (mGameUserInfo == null));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                CdkeyManager.INSTANCE.queryActCode(context, mAppId, mAppKey, mGameUserInfo != null ? mGameUserInfo.serverId : 0, new IQueryActCodeCallback() {
                    @Override
                    public void onQuerySuccess(boolean needActCode, String actCodePrompt) {
                        LogUtil.d("FatiguePlatform", "ExtensionAPI onQuerySuccess needActCode=" + needActCode + ", actCodePrompt=" + actCodePrompt);
                        if (iQueryActCodeCallback != null) {
                            iQueryActCodeCallback.onQuerySuccess(needActCode, actCodePrompt);
                        }
                    }

                    @Override
                    public void onQueryFail(String message) {
                        LogUtil.d("FatiguePlatform", "ExtensionAPI onQueryFail message=" + message);
                        if (iQueryActCodeCallback != null) {
                            iQueryActCodeCallback.onQueryFail(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends actCode for the stored player's server, or for server 0 when no player is set. Success
     * and failure are logged and then forwarded.
     */
    public void exchangeActCode(final Context context, final String actCode, final IExtensionCallback.IExchangeActCodeCallback iExchangeActCodeCallback) {
        LogUtil.d("FatiguePlatform", "ExtensionAPI exchangeActCode mGameUserInfo is null? " + (mGameUserInfo == null));
        LogUtil.d("FatiguePlatform", "ExtensionAPI exchangeActCode actCode=" + actCode);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                CdkeyManager.INSTANCE.exchangeActCode(context, mAppId, mAppKey, mGameUserInfo != null ? mGameUserInfo.serverId : 0, actCode, new IExchangeActCodeCallback() {
                    @Override
                    public void onExchangeSuccess() {
                        LogUtil.d("FatiguePlatform", "ExtensionAPI onExchangeSuccess");
                        if (iExchangeActCodeCallback != null) {
                            iExchangeActCodeCallback.onExchangeSuccess();
                        }
                    }

                    @Override
                    public void onExchangeFail(String message) {
                        LogUtil.d("FatiguePlatform", "ExtensionAPI onExchangeFail message=" + message);
                        if (iExchangeActCodeCallback != null) {
                            iExchangeActCodeCallback.onExchangeFail(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Behaves like the four-argument form with extra set to null.
     */
    public void verifyRedeemCode(final Context context, final String redeemCode, final IExtensionCallback.IVerifyRedeemCallback iVerifyRedeemCallback) {
        verifyRedeemCode(context, redeemCode, null, iVerifyRedeemCallback);
    }

    /**
     * Without a stored player this logs an error and returns, and the listener is never called.
     * Otherwise it sends uid, token, roleId, lv, vip and serverId along with the code and extra.
     */
    public void verifyRedeemCode(final Context context, final String redeemCode, final HashMap<String, String> extra, final IExtensionCallback.IVerifyRedeemCallback iVerifyRedeemCallback) {
        if (mGameUserInfo == null) {
            LogUtil.e("FatiguePlatform", "Please invoke OneFunctionSDK.setGameUserInfo before verifyRedeemCode!!!");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RedeemApi.getInstance().verifyRedeemCode(context, mGameUserInfo.uid, mGameUserInfo.token, mGameUserInfo.roleId, mGameUserInfo.lv, mGameUserInfo.vip, mGameUserInfo.serverId, redeemCode, extra, new com.brimemex.fatigue.redeem.open.IVerifyRedeemCallback() {
                    @Override
                    public void verifyRedeem(boolean redeemCodeIsLegal, String message) {
                        if (iVerifyRedeemCallback != null) {
                            iVerifyRedeemCallback.verifyRedeem(redeemCodeIsLegal, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Deprecated. It only logs and changes no state.
     */
    @Deprecated
    public void disableDataCollect(Context context) {
        LogUtil.e("FatiguePlatform", "ExtensionAPI disableDataCollect");
    }

    /**
     * Deprecated. Like disableDataCollect, it only logs.
     */
    @Deprecated
    public void enableDataCollect(Context context) {
        LogUtil.d("FatiguePlatform", "ExtensionAPI enableDataCollect");
    }

    /**
     * Sets CdkeyManager's flag directly on the calling thread.
     */
    public void setShowActivationResultToast(boolean isShowActivationResultToast){
        CdkeyManager.INSTANCE.setShowActivationResultToast(isShowActivationResultToast);
    }

    /**
     * Behaves like the three-argument form with serverId set to -1.
     */
    public void getUserRoleInfoList(Context context, IExtensionCallback.IGetUserRoleInfoCallback listener) {
        getUserRoleInfoList(context, -1, listener);
    }

    /**
     * Unlike the cdkey and redeem calls, this takes uid and token from OneUtil rather than the
     * stored player, and it starts on the caller's thread instead of being posted.
     */
    public void getUserRoleInfoList(Context context, int serverId, final IExtensionCallback.IGetUserRoleInfoCallback listener) {
        String uid = OneUtil.getUserId();
        String token = OneUtil.getToken();
        // The token is masked in the log, while the user id is logged in full.
        LogUtil.d("FatiguePlatform", "ExtensionAPI getUserRoleInfoList userId=" + uid + " token=***");
        LogUtil.d("FatiguePlatform", "ExtensionAPI getUserRoleInfoList serverId=" + serverId);
        RoleInfoManager.getInstance().getUserRoleInfoList(context, uid, token, serverId, new IGetUserRoleInfoCallback() {
            @Override
            public void onGetUserRoleInfo(int code, String msg, List<UserRoleInfoResult.UserRoleInfoBean> list) {
                if (listener != null) {
                    listener.onGetUserRoleInfo(code, msg, list);
                }
            }
        });
    }

    /**
     * Starts the QR code login flow on the main thread and forwards whether the login happened.
     */
    public void launchPCScanLogin(final Activity activity, final IExtensionCallback.IScanLoginCallback iScanLoginCallback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                QRCodeManager.getInstance().launchScanLogin(activity, new IScanLoginCallback() {
                    @Override
                    public void iScanLoginCallback(boolean isLogin) {
                        if (iScanLoginCallback != null) {
                            iScanLoginCallback.iScanLoginCallback(isLogin);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts a scan on the main thread and forwards the code type and link it returns, after
     * logging both.
     */
    public void getQRCodeScanResult(final Activity activity, final IExtensionCallback.IScanResultCallback iScanResultCallback) {
        LogUtil.d("FatiguePlatform", "ExtensionAPI getQRCodeScanResult");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                QRCodeManager.getInstance().getScanResult(activity, new IScanResultCallback() {
                    @Override
                    public void onScanResult(String codeType, String codeLink) {
                        LogUtil.d("FatiguePlatform", "ExtensionAPI getQRCodeScanResult codeType=" + codeType + " codeLink=" + codeLink);
                        if (iScanResultCallback != null) {
                            iScanResultCallback.onScanResult(codeType, codeLink);
                        }
                    }
                });
            }
        });
    }
}
