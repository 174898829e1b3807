/*
 * Holds one user's login data and derives platform-dependent values from a login type. setPlatform
 * maps the type to a platform code and fixes the account type, session id and session type at that
 * moment, so those stay empty until it runs. getOpenKey and getPayKey pick among the stored keys
 * on every call, so keys may be set before or after setPlatform.
 */
package com.talletra.common.tecent.utils;

/**
 * 腾讯平台用户操作
 */

public class TecentUser {
    private String mOpenId = "";
    private String mOpenKey = "";
    private String mUserKey = "";
    private String mPayKey = "";
    private String mSessionId = "";
    private String mSessionType = "";
    private String mPf = "";
    private String mPfKey = "";
    private String mAcctType = "";
    /**
     * Stays -1 until setPlatform maps a known login type, and becomes -1 for any unknown type.
     */
    private int mPlatform = -1;
    private int mTestMode = -1;//0为测试模式  1为正式模式

    public int getTestMode() {
        return mTestMode;
    }

    /**
     * true gives 0 and false gives 1. getTestMode returns -1 until this is called.
     */
    public void setTestMode(boolean mode) {
        if(mode){
            mTestMode = 0;
        }else{
            mTestMode = 1;
        }
    }

    public int getPlatform() {
        return mPlatform;
    }

    public void setPlatform(int platform) {
        // Example: setPlatform(2) gives platform 1, account type "wx", session id "hy_gameid" and
        // session type "wc_actoken". setPlatform(9) gives platform 9 and "phone", with both
        // session fields empty.
        this.mPlatform = getPlatform(platform);
        mAcctType = getAcctType(mPlatform);
        mSessionId = getSessionId(mPlatform);
        mSessionType = getSessionType(mPlatform);
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public String getUserKey() {
        return mUserKey;
    }

    public void setUserKey(String userKey) {
        this.mUserKey = userKey;
    }

    public String getOpenKey() {
        // Recomputed on every call and cached in mOpenKey, so toString shows the value from the
        // last getOpenKey call, or empty if it was never called.
        this.mOpenKey = getOpenKey(this.mPlatform);
        return mOpenKey;
    }

    public String getPayKey() {
        return getPayKey(this.mPlatform);
    }

    public void setPayKey(String Key) {
        this.mPayKey = Key;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getSessionType() {
        return mSessionType;
    }

    public String getPf() {
        return mPf;
    }

    public void setPf(String pf) {
        this.mPf = pf;
    }

    public String getPfKey() {
        return mPfKey;
    }

    public void setPfKey(String pfKey) {
        this.mPfKey = pfKey;
    }

    public String getAcctType() {
        return mAcctType;
    }

    /**
     * Login type 1 becomes platform 0, 2 becomes 1 and 9 stays 9; every other value yields -1.
     */
    private int getPlatform(int loginType){
        int nPlatform = -1;
        if (loginType == 1) {
            nPlatform = 0;
        } else if (loginType == 2) {
            nPlatform = 1;
        } else if (loginType == 9) {
            nPlatform = 9;
        }
        return nPlatform;
    }

    private String getAcctType(int accType){
        String acctType = "";
        if (accType == 0) {
            acctType = "qq";
        } else if (accType == 1) {
            acctType = "wx";
        } else if (accType == 9) {
            acctType = "phone";
        }
        return acctType;
    }

    private String getSessionId(int platform){
        String sessionId = "";
        if (platform == 0) { // QQ
            sessionId = "openid";
        } else if (platform == 1) { // 微信
            sessionId = "hy_gameid";
        }
        return sessionId;
    }

    private String getSessionType(int platform){
        String sessionType = "";
        if (platform == 0) { // QQ
            sessionType = "kp_actoken";
        } else if (platform == 1) { // 微信
            sessionType = "wc_actoken";
        }
        return sessionType;
    }

    /**
     * Platform 0 uses the pay key and platform 1 the user key; platforms 9 and -1 give an empty
     * string.
     */
    private String getOpenKey(int platform){
        String key = "";
        if (platform == 0) { // QQ
            key = mPayKey;
        } else if (platform == 1) { // 微信
            key = mUserKey;
        }
        return key;
    }

    /**
     * Only platforms 0 and 9 return the pay key. Platforms 1 and -1 get an empty string even after
     * setPayKey.
     */
    private String getPayKey(int platform){
        String key = "";
        if (platform == 0) { // QQ
            key = mPayKey;
        }
        if (platform == 9) { // phone
            key = mPayKey;
        }
        return key;
    }

    /**
     * The test mode field is not included.
     */
    @Override
    public String toString() {
        return "TecentUser{" +
                "mOpenId='" + mOpenId + '\'' +
                ", mOpenKey='" + mOpenKey + '\'' +
                ", mUserKey='" + mUserKey + '\'' +
                ", mPayKey='" + mPayKey + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                ", mSessionType='" + mSessionType + '\'' +
                ", mPf='" + mPf + '\'' +
                ", mPfKey='" + mPfKey + '\'' +
                ", mAcctType='" + mAcctType + '\'' +
                ", mPlatform=" + mPlatform +
                '}';
    }
}
