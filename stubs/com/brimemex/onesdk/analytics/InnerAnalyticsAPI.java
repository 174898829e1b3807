// Stand-in for the OneSDK analytics SDK's inner API (the maker's, not served). A network error
// report is kept as the analytics stand-in's last event "netError" (url, statusCode, errorCode and
// the given params).
package com.brimemex.onesdk.analytics;

import java.util.HashMap;

public class InnerAnalyticsAPI {
    private static final InnerAnalyticsAPI INSTANCE = new InnerAnalyticsAPI();

    public static InnerAnalyticsAPI getInstance() {
        return INSTANCE;
    }

    public void uploadNetError(String url, String statusCode, String errorCode, HashMap<String, String> params) {
        HashMap<String, String> all = new HashMap<>(params);
        all.put("url", url);
        all.put("statusCode", statusCode);
        all.put("errorCode", errorCode);
        OneSDKAnalyticsAPI.getInstance().record("netError", all);
    }
}
