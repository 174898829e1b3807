// Stand-in for the OneSDK core's entry point (the maker's sign-in and billing SDK, not served).
// Each initOneSDKAPI starts a fresh API object (see OneSDKAPI for its rules); the advanced API is
// the same object.
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

public enum OneSDKManagerAPI {
    INSTANCE;

    private OneSDKAPI api = new OneSDKAPI();

    public void initOneSDKAPI(Activity activity) {
        api = new OneSDKAPI();
        api.readChannelConfig(activity.getApplicationContext());
    }

    public OneSDKAPI getOneSDKAPI() {
        return api;
    }

    public OneSDKAPI getOneSDKAPI(OneSDKAPIType type) {
        return api;
    }
}
