// Stand-in for the maker's role-info service; no server, state in memory.
// Rule: it knows the roles it was told about (addRole, called on each role login). A request
// without a user id or token gets code 1 and no roles; otherwise code 0 and the user's roles on
// that server (serverId -1: on every server), in the order first told.
package com.brimemex.fatigue.redeem;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult.UserRoleInfoBean;
import com.brimemex.fatigue.redeem.open.IGetUserRoleInfoCallback;

import java.util.ArrayList;
import java.util.List;

public class RoleInfoManager {
    private static final RoleInfoManager instance = new RoleInfoManager();
    private final List<UserRoleInfoBean> roles = new ArrayList<>();

    public static RoleInfoManager getInstance() {
        return instance;
    }

    public void init(int appId, String appKey) {
    }

    public void addRole(String userId, int serverId, String roleId) {
        for (UserRoleInfoBean role : roles) {
            if (TextUtils.equals(role.getUserId(), userId) && role.getServerId() == serverId && TextUtils.equals(role.getRoleId(), roleId)) {
                return;
            }
        }
        roles.add(new UserRoleInfoBean(userId, serverId, roleId));
    }

    public void getUserRoleInfoList(Context context, String userId, String token, int serverId, IGetUserRoleInfoCallback callback) {
        List<UserRoleInfoBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            callback.onGetUserRoleInfo(1, "Not signed in", list);
            return;
        }
        for (UserRoleInfoBean role : roles) {
            if (userId.equals(role.getUserId()) && (serverId == -1 || serverId == role.getServerId())) {
                list.add(role);
            }
        }
        callback.onGetUserRoleInfo(0, "ok", list);
    }
}
