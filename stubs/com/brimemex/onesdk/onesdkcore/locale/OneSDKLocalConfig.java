// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): its localised
// texts.
package com.brimemex.onesdk.onesdkcore.locale;

public class OneSDKLocalConfig {
    private static final OneSDKLocalConfig INSTANCE = new OneSDKLocalConfig();

    public final String CORE_NET_ENV = "网络连接不可用，请检查网络设置";

    public static OneSDKLocalConfig getInstance() {
        return INSTANCE;
    }
}
