// Stand-in for the second log helper of the maker's anti-addiction/extension service SDK (not served).
package com.brimemex.fatigue.util;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
