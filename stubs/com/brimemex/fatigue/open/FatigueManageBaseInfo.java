// Stand-in for the anti-addiction state that the maker's fatigue SDK reports for a user.
// Built by FatigueManager's rule; age -1 means no real-name record. Gender is not known to the stand-in (0).
package com.brimemex.fatigue.open;

public class FatigueManageBaseInfo {
    private final int appId;
    private final String userId;
    private final int age;
    private final int status;
    private final int bannedType;
    private final String bannedReason;
    private final String breakNotice;
    private final int heartbeatInterval;

    public FatigueManageBaseInfo(int appId, String userId, int age, int status, int bannedType,
                                 String bannedReason, String breakNotice, int heartbeatInterval) {
        this.appId = appId;
        this.userId = userId;
        this.age = age;
        this.status = status;
        this.bannedType = bannedType;
        this.bannedReason = bannedReason;
        this.breakNotice = breakNotice;
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getAppId() { return appId; }
    public String getUserId() { return userId; }
    /** 0 continue, 1 forbid. */
    public int getStatus() { return status; }
    /** Seconds between checks. */
    public int getHeartbeatInterval() { return heartbeatInterval; }
    /** 0 none, 1 no real-name record, 2 under-age time used up. */
    public int getBannedType() { return bannedType; }
    public String getBannedReason() { return bannedReason; }
    public String getBreakNotice() { return breakNotice; }
    public int getRealUser() { return age >= 0 ? 1 : 0; }
    /** 0 unverified, 1 adult, 2 minor. */
    public int getCivicType() { return age < 0 ? 0 : age >= 18 ? 1 : 2; }
    public int getAge() { return age; }
    public int getGender() { return 0; }
    /** 0 guest, 1 real-name account. */
    public int getAccountType() { return getRealUser(); }
}
