// Stand-in for the YSDK channel's entry class (not served anywhere), which BeltatoDkpManager
// reaches by reflection. Rule: the login type is that of the user signed in through the YSDK
// stand-in (YSDKApi): a login was asked for and YSDK got the sign-in screen's RESULT_OK back, then
// WX gives 1 and QQ gives 2; with none, -1. The VIP and forum pages it would open are recorded.
package com.dkp.ysdk;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.ArrayList;
import java.util.List;

public class YSDKSDK {
    private static final String TAG = "YSDKSDK";
    private static final List<String> PAGES_SHOWN = new ArrayList<>();

    public static int getYSDKLoginType() {
        ePlatform platform = YSDKApi.getRequestedLogin();
        if (platform == ePlatform.None || YSDKApi.getLastResultCode() != Activity.RESULT_OK) {
            return -1;
        }
        return platform.ordinal();
    }

    public static void showYsdkVIP() {
        show("VIP");
    }

    public static void showYsdkBBS() {
        show("BBS");
    }

    private static synchronized void show(String page) {
        Log.d(TAG, "show " + page + " for login type " + getYSDKLoginType());
        PAGES_SHOWN.add(page);
    }

    /** The pages opened so far, oldest first. */
    public static synchronized List<String> getPagesShown() {
        return new ArrayList<>(PAGES_SHOWN);
    }
}
