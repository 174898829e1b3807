/*
 * Sends console messages to Android's log under one fixed tag, at debug or error level.
 */
package com.brimemex.tool.console.log;

import android.util.Log;

/**
 * The console module's log helper.
 */
public class PLog {
    private static final String TAG = "ConsoleLog";

    /**
     * String.valueOf turns a null message into the text "null", so a null argument still logs.
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
