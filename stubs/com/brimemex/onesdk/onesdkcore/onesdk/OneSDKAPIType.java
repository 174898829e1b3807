// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): the kinds of API
// object that OneSDKManagerAPI hands out.
package com.brimemex.onesdk.onesdkcore.onesdk;

public enum OneSDKAPIType {
    AdvancedAPI
}
