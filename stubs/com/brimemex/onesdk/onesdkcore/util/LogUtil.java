// Stand-in for the OneSDK core's log helper (the maker's sign-in and billing SDK, not served).
package com.brimemex.onesdk.onesdkcore.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
