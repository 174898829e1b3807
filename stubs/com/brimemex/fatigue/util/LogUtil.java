// Stand-in for the log helper of the maker's anti-addiction/extension service SDK (not served).
package com.brimemex.fatigue.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
