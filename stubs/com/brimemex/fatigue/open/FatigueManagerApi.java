// Stand-in for the entry of the maker's anti-addiction SDK. It hands on to core.FatigueManager,
// whose rule (real-name record, age, play time) is written at its top.
package com.brimemex.fatigue.open;

import android.app.Activity;

import com.brimemex.fatigue.core.FatigueManager;

public enum FatigueManagerApi {
    INSTANCE;

    public void init(Activity activity, String version, int appId, String appKey, int channelId, boolean debug, IFatigueCheckCallback callback) {
        FatigueManager.getInstance().init(activity, appId, appKey, channelId);
        FatigueManager.getInstance().setCheckCallback(callback);
    }

    public void beforeRoleLogin(Activity activity, String userId, IPreLoginCallback callback) {
        callback.getFatigueManageBaseInfo(FatigueManager.getInstance().check(userId));
    }

    public void afterRoleLogin(Activity activity, String userId, int serverId, String roleId, IRoleCheckCallback callback) {
        if (FatigueManager.getInstance().login(userId, serverId, roleId).getStatus() == FatigueManager.STATUS_CONTINUE) {
            callback.continueGame();
        } else {
            callback.fobidGame();
        }
    }

    public void afterRoleLogout() {
        FatigueManager.getInstance().logout();
    }

    public FatigueManageBaseInfo getFatigueManageBaseInfo() {
        return FatigueManager.getInstance().getLastInfo();
    }
}
