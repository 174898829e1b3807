// Stand-in for the maker's SDK helper that hands out the signed-in OneSDK user.
// Rule: the user is the one last handed to FatigueManager.setGameUserInfo (null before that).
package com.brimemex.fatigue.util;

import com.brimemex.fatigue.core.FatigueManager;

public class OneUtil {
    public static String getUserId() {
        return FatigueManager.getInstance().getUserId();
    }

    public static String getToken() {
        return FatigueManager.getInstance().getToken();
    }
}
