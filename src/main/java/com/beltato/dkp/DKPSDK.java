/*
 * Wraps the BeltatoMainPay library behind one lazily created singleton and translates between the
 * super SDK's parameter and callback types and the library's own. auth fills an SDKConfigInfo from
 * KPSuperSDK settings. login and loginDefault copy the library's UserInfo into the super SDK's
 * UserInfo, and pay splits PayParams into a PayOrder and a PaySetting; each result goes to the
 * matching KP callback. The only state is the activity recorded by onCreate, which exit requires.
 * registerLogoutCallBack stores the KP logout listener where DeepLogoutCallBack reads it.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;

import com.cyjh.pay.callback.AuthCallBack;
import com.cyjh.pay.callback.ExitCallBack;
import com.cyjh.pay.callback.LoginCallBack;
import com.cyjh.pay.callback.PayCallBack;
import com.cyjh.pay.callback.RegisterCallBack;
import com.cyjh.pay.main.BeltatoMainPay;
import com.cyjh.pay.model.PayOrder;
import com.cyjh.pay.model.PaySetting;
import com.cyjh.pay.model.SDKConfigInfo;
import com.cyjh.pay.model.UserInfo;
import com.cyjh.pay.model.response.RegisterResult;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.LogUtil;

public class DKPSDK {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DKPSDK instance;
    /**
     * The activity from the last onCreate call. It stays null until then, and exit refuses to run
     * while it is null or finishing.
     */
    private Activity mContext = null;

    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    public void auth(final Context context, final KPAuthCallBack kpAuthCallBack) {
        // Every value is read from KPSuperSDK at call time, so auth uses whatever configuration
        // KPSuperSDK holds when it is called; the channel key comes from getNextChannel.
        SDKConfigInfo configInfo = new SDKConfigInfo();
        configInfo.setScreenType(KPSuperSDK.getScreenType());
        configInfo.setFullScreen(KPSuperSDK.getFullScreen());
        configInfo.setGameName(KPSuperSDK.getGameName());
        configInfo.setGameId(KPSuperSDK.getKPGameId());
        configInfo.setParam(KPSuperSDK.getOtherParam());
        configInfo.setChannelKey(KPSuperSDK.getNextChannel());
        configInfo.setAppKey(KPSuperSDK.getKPAppKey());
        configInfo.setSecretKey(KPSuperSDK.getKPSecretKey());
        configInfo.setAppVersion(KPSuperSDK.getKPAppVersion());
        configInfo.setAppId(KPSuperSDK.getKPAppId());
        configInfo.setSwitchAccount(KPSuperSDK.getSwitchAccount());
        // Only failure and success are reported, and each is passed straight to kpAuthCallBack.
        BeltatoMainPay.authorization(context, configInfo, new AuthCallBack() {
            @Override
            public void onAuthFailed() {
                kpAuthCallBack.onAuthFailed();
            }

            @Override
            public void onAuthSuccess() {
                kpAuthCallBack.onAuthSuccess();
            }
        });
    }

    /**
     * These float window methods call the library directly, whereas DKPOther drives the float view
     * through FloatViewComponent.
     */
    public void closeFloatView(Context context) {
        BeltatoMainPay.closeSdkFloatWindow(context, null);
    }

    public void exit(final KPExitCallBack callBack) {
        // Both checks guard the library call. Without a live activity from onCreate the exit is
        // skipped, an error is logged and callBack gets no result.
        if (mContext != null && !mContext.isFinishing()) {
            BeltatoMainPay.exit(mContext, new ExitCallBack() {
                @Override
                public void onExitSueecss() {
                    callBack.exitSuccess();
                }
            });
        } else
            LogUtil.e("对接异常! 调用退出Context异常");
    }

    public boolean isLogged(Context context) {
        return BeltatoMainPay.isLogged(context);
    }

    public boolean isLogin() {
        return BeltatoMainPay.isLogin();
    }

    /**
     * Starts the library's login flow. On success the library's UserInfo is copied field by field
     * into a new super SDK UserInfo, so a field added to either model is dropped unless a setter
     * call is added here and in loginDefault.
     */
    public void login(Activity context, final KPLoginCallBack callBack) {
        BeltatoMainPay.login(context, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo loginModel) {
                com.beltato.supersdk.model.UserInfo userInfo = new com.beltato.supersdk.model.UserInfo();
                userInfo.setAppid(loginModel.getAppid());
                userInfo.setChannelKey(loginModel.getChannelKey());
                userInfo.setDescription(loginModel.getDescription());
                userInfo.setDevicetype(loginModel.getDevicetype());
                userInfo.setIconurl(loginModel.getIconurl());
                userInfo.setImei(loginModel.getImei());
                userInfo.setOpenid(loginModel.getOpenid());
                userInfo.setR(loginModel.getR());
                userInfo.setSign(loginModel.getSign());
                userInfo.setTag(loginModel.getTag());
                userInfo.setTagid(loginModel.getTagid());
                userInfo.setToken(loginModel.getToken());
                userInfo.setUserid(loginModel.getUserid());
                userInfo.setUsername(loginModel.getUsername());
                userInfo.setVersion(loginModel.getVersion());
                userInfo.setVerifyurl(loginModel.getVerifyurl());
                callBack.onLoginSuccess(userInfo);
            }

            @Override
            public void onLoginFailed() {
                callBack.onLoginFailed();
            }

            @Override
            public void onLoginCanceled() {
                callBack.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterSuccess(RegisterResult result) {

            }

            @Override
            public void onRegisterFailed() {

            }
        });
    }

    /**
     * Uses the same mapping and callbacks as login, but starts the library's loginDefault flow
     * instead.
     */
    public void loginDefault(Activity context, final KPLoginCallBack callBack) {
        BeltatoMainPay.loginDefault(context, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo loginModel) {
                com.beltato.supersdk.model.UserInfo userInfo = new com.beltato.supersdk.model.UserInfo();
                userInfo.setAppid(loginModel.getAppid());
                userInfo.setChannelKey(loginModel.getChannelKey());
                userInfo.setDescription(loginModel.getDescription());
                userInfo.setDevicetype(loginModel.getDevicetype());
                userInfo.setIconurl(loginModel.getIconurl());
                userInfo.setImei(loginModel.getImei());
                userInfo.setOpenid(loginModel.getOpenid());
                userInfo.setR(loginModel.getR());
                userInfo.setSign(loginModel.getSign());
                userInfo.setTag(loginModel.getTag());
                userInfo.setTagid(loginModel.getTagid());
                userInfo.setToken(loginModel.getToken());
                userInfo.setUserid(loginModel.getUserid());
                userInfo.setUsername(loginModel.getUsername());
                userInfo.setVersion(loginModel.getVersion());
                userInfo.setVerifyurl(loginModel.getVerifyurl());
                callBack.onLoginSuccess(userInfo);
            }

            @Override
            public void onLoginFailed() {
                callBack.onLoginFailed();
            }

            @Override
            public void onLoginCanceled() {
                callBack.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            @Override
            public void onRegisterSuccess(RegisterResult result) {

            }

            @Override
            public void onRegisterFailed() {

            }
        });
    }

    public void logoutAccount(Activity context) {
        BeltatoMainPay.logoutAccount(context);
    }

    public void onCreate(Activity context) {
        // DKPOther.onCreate calls this. The stored activity is what exit checks and passes to the
        // library.
        this.mContext = context;
    }

    public void pay(Activity context, PayParams payParams, final KPPayCallBack payCallBack) {
        // PayParams is split in two: amount, game name, server, role name and order id go to
        // PayOrder, and the currency name, proportion, custom price flag and custom text go to
        // PaySetting.
        PayOrder payOrder = new PayOrder();
        payOrder.setAmount(payParams.getAmount());
        payOrder.setGamename(payParams.getGamename());
        payOrder.setGameserver(payParams.getGameserver());
        payOrder.setRolename(payParams.getRolename());
        payOrder.setOrderid(payParams.getOrderid());
        PaySetting paySetting = new PaySetting();
        paySetting.setCurrencyname(payParams.getCurrencyname());
        paySetting.setProportion(payParams.getProportion());
        paySetting.setCustomPrice(payParams.isCustomPrice());
        paySetting.setCustomText(payParams.getCustomText());
        // Success, failure and cancel each map one to one onto payCallBack.
        BeltatoMainPay.pay(context, payOrder, paySetting, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                payCallBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                payCallBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                payCallBack.onPayCancel();
            }
        });
    }

    public void registerLogoutCallBack(KPLogoutCallBack callBack) {
        // Stores the KP listener in KPSuperCallBackManager, where DeepLogoutCallBack reads it on
        // each logout or switch. It then registers the logout callback obtained from
        // DeepCallBackManager with the library.
        KPSuperCallBackManager.getIncetance().setKPLogoutCallBack(callBack);
        BeltatoMainPay.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutCallBack());
    }

    public void release() {
        BeltatoMainPay.release();
    }

    public void setUserGameRole(Context context, String roleName, String gameServer, String roleId, int roleLevel) {
        BeltatoMainPay.setUserGameRole(context, roleName, gameServer, roleId, roleLevel);
    }

    public void showFloatView(Context context) {
        BeltatoMainPay.showSdkFloatWindow(context, null);
    }

    public void showGuide(Context context) {
        BeltatoMainPay.startGuideForDialog(context);
    }
}
