// Stand-in for the maker's role-info service reply: one bean per role.
package com.brimemex.fatigue.redeem.net.bean;

public class UserRoleInfoResult {
    public static class UserRoleInfoBean {
        private final String userId;
        private final int serverId;
        private final String roleId;

        public UserRoleInfoBean(String userId, int serverId, String roleId) {
            this.userId = userId;
            this.serverId = serverId;
            this.roleId = roleId;
        }

        public String getUserId() {
            return userId;
        }

        public int getServerId() {
            return serverId;
        }

        public String getRoleId() {
            return roleId;
        }
    }
}
