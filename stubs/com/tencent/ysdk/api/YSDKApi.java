// Stand-in for Tencent's YSDK sign-in SDK (not served anywhere). It records the login it was
// asked for and the activity result handed to it, with its result code; it signs nobody in.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static ePlatform requestedLogin = ePlatform.None;
    private static Intent lastResult;
    private static int lastResultCode = Activity.RESULT_CANCELED;

    /**
     * Only records the platform, while YSDK's own login starts the QQ or WeChat sign-in.
     */
    public static void login(ePlatform platform) {
        Log.d(TAG, "login requested on " + platform);
        requestedLogin = platform;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        lastResult = data;
        lastResultCode = resultCode;
    }

    /** The platform of the last login request, None before any. */
    public static ePlatform getRequestedLogin() {
        return requestedLogin;
    }

    public static Intent getLastResult() {
        return lastResult;
    }

    public static int getLastResultCode() {
        return lastResultCode;
    }
}
