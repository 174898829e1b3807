// Stand-in for the OneSDK analytics SDK (the maker's, not served). It sends nothing: each event
// is logged and kept as the last event (name and attributes).
package com.brimemex.onesdk.analytics;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class OneSDKAnalyticsAPI {
    private static final String TAG = "OneSDKAnalytics";
    private static final OneSDKAnalyticsAPI INSTANCE = new OneSDKAnalyticsAPI();

    public enum TortatixGameUpdateAssetEventStatus {
        ERROR
    }

    private String lastEvent;
    private Map lastParams;

    public static OneSDKAnalyticsAPI getInstance() {
        return INSTANCE;
    }

    public static OneSDKAnalyticsAPI getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String event, Map params) {
        record(event, params);
    }

    public void tortatixTrackEvent(String event, Map<String, String> params) {
        record(event, params);
    }

    public void tortatixGameUpdateAssetEvent(TortatixGameUpdateAssetEventStatus status, String version, String type, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("type", type);
        params.put("message", message);
        record("gameUpdateAsset_" + status, params);
    }

    synchronized void record(String event, Map params) {
        LogUtil.d(TAG, event + " " + params);
        lastEvent = event;
        lastParams = params;
    }

    public synchronized String getLastEvent() {
        return lastEvent;
    }

    public synchronized Map getLastParams() {
        return lastParams;
    }
}
