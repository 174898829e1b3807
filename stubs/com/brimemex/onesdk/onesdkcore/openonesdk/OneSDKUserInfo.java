// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): the role info
// that the game submits.
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKUserInfo {
    private String roleId;
    private String roleName;
    private String lv;
    private int zoneId;
    private String zoneName;
    private String partyName;
    private String balance;
    private String vip;
    private String roleCreateTime;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setLv(String lv) { this.lv = lv; }
    public void setZoneId(int zoneId) { this.zoneId = zoneId; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setVip(String vip) { this.vip = vip; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public String getRoleId() { return roleId; }
    public String getLv() { return lv; }
    public int getZoneId() { return zoneId; }
}
