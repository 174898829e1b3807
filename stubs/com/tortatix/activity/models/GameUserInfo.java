// Stand-in for the maker's activity web SDK (see ActivitySDK): the player that its pages are
// told about. It is kept as the JSON that the pages read; unset fields are left out.
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class GameUserInfo {
    private final JSONObject json = new JSONObject();

    /** The JSON the SDK's pages read. */
    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final GameUserInfo info = new GameUserInfo();

        private Builder put(String key, Object value) {
            try {
                info.json.putOpt(key, value);
            } catch (JSONException e) {
                // putOpt throws only for NaN or infinite numbers, which no setter takes.
            }
            return this;
        }

        public Builder setAppId(String appId) { return put("appId", appId); }
        public Builder setUid(String uid) { return put("uid", uid); }
        public Builder setToken(String token) { return put("token", token); }
        public Builder setRoleId(String roleId) { return put("roleId", roleId); }
        public Builder setRoleName(String roleName) { return put("roleName", roleName); }
        public Builder setServiceId(String serviceId) { return put("serviceId", serviceId); }
        public Builder setServiceName(String serviceName) { return put("serviceName", serviceName); }
        public Builder setRoleVip(String roleVip) { return put("roleVip", roleVip); }
        public Builder setRoleLevel(String roleLevel) { return put("roleLevel", roleLevel); }

        public Builder setExtendMap(Map<String, String> extend) {
            return put("extend", extend == null ? null : new JSONObject(extend));
        }

        public GameUserInfo build() {
            return info;
        }
    }
}
