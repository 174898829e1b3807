// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): its advanced API,
// where the game reports how its own login to a game server went.
package com.brimemex.onesdk.onesdkcore.onesdk;

public interface IOneSDKAPIAdvanced {
    void onesdkUploadGameLoginCorrect(String info);

    void onesdkUploadGameLoginError(String error, String code, String gameServer);
}
