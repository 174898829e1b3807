// Stand-in for the maker's SDK helper that hands out the signed-in OneSDK user.
// Rule: the user id and token of the OneSDK core stand-in's signed-in user (null before login).
package com.brimemex.fatigue.util;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

public class OneUtil {
    public static String getUserId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId();
    }

    public static String getToken() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken();
    }
}
