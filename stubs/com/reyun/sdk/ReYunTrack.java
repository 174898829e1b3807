package com.reyun.sdk;

import android.util.Log;

// Stand-in for the ReYun tracking SDK: it logs the shutdown.
public class ReYunTrack {
    public static void exitSdk() {
        Log.i("ReYunTrack", "exit");
    }
}
