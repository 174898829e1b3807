package com.reyun.sdk;

import android.util.Log;

// Stand-in for the ReYun game analytics SDK: it logs the sign-in it is told of.
public class ReYunGame {
    public enum Gender {
        UNKNOWN
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId, String accountName, Gender gender, String age) {
        Log.i("ReYunGame", "login " + accountId + " server " + serverId + " name " + accountName);
    }
}
