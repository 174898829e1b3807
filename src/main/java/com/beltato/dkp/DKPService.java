/*
 * Adapts the super SDK's auth, login, pay, role and float-view interfaces onto DKPSDK. Every
 * method fetches the DKPSDK singleton and forwards the call, unpacking or reordering arguments
 * where the two signatures differ. Nothing is stored here, so results, login state and callbacks
 * all come from DKPSDK, and any number of these objects act alike.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.face.IAuth;
import com.beltato.supersdk.face.IFloatView;
import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.face.ILogin;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.manager.KPSuperSDKManager;
import com.beltato.supersdk.model.UpLoadData;
import com.beltato.supersdk.model.params.PayParams;

/**
 * The plugin for types 1-5 (auth, login, pay, role data, float view). The factory makes one object
 * per type, so each call goes to the DKPSDK singleton, which keeps the state.
 */
public class DKPService implements IAuth, ILogin, IPay, IGetInfo, IFloatView {

    @Override
    public void auth(Context context, KPAuthCallBack callBack) {
        DKPSDK.getInstance().auth(context, callBack);
    }

    @Override
    public void LoginDefault(Activity activity, KPLoginCallBack callBack) {
        DKPSDK.getInstance().loginDefault(activity, callBack);
    }

    @Override
    public void logoutAccount() {
        // logoutAccount gets no activity from its caller, so it takes the context held by
        // KPSuperSDKManager; when that context is not an Activity, or is null, DKPSDK receives
        // null.
        Context context = KPSuperSDKManager.getInstance().getContext();
        DKPSDK.getInstance().logoutAccount(context instanceof Activity ? (Activity) context : null);
    }

    @Override
    public void registerLogoutCallBack(KPLogoutCallBack callBack) {
        DKPSDK.getInstance().registerLogoutCallBack(callBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public boolean isLogged(Context context) {
        return DKPSDK.getInstance().isLogged(context);
    }

    @Override
    public void Pay(Activity activity, PayParams payParams, KPPayCallBack callBack) {
        DKPSDK.getInstance().pay(activity, payParams, callBack);
    }

    @Override
    public void setUserGameRole(Context context, UpLoadData data, int type) {
        // The type argument is not used and only role name, server name, role id and level are
        // read from data, so data must not be null.
        DKPSDK.getInstance().setUserGameRole(context, data.getRoleName(), data.getServerName(), data.getRoleId(), data.getRoleLevel());
    }

    @Override
    public void setUserGameRole(Context context, String serverId, String roleName, String roleId, int roleLevel) {
        // DKPSDK takes the role name before the server, so the first two strings swap places here:
        // ("s1", "Hero", ...) is passed on as ("Hero", "s1", ...).
        DKPSDK.getInstance().setUserGameRole(context, roleName, serverId, roleId, roleLevel);
    }

    @Override
    public void showFloatView(Context context) {
        DKPSDK.getInstance().showFloatView(context);
    }

    @Override
    public void closeFloatView(Context context) {
        DKPSDK.getInstance().closeFloatView(context);
    }
}
