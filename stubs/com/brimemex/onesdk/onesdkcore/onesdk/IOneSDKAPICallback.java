// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): its callbacks,
// shaped as the game overrides them.
package com.brimemex.onesdk.onesdkcore.onesdk;

public interface IOneSDKAPICallback {
    interface IInitCallback {
        void onInitSucceed();

        void onInitFailed(String errorMsg);
    }

    interface ILoginCallback {
        void onLoginSucceed(String userId, String token);

        void onLoginFailed(String errorMsg);

        void onLoginCancelled();
    }

    interface ILogoutCallback {
        void onLogoutSucceed();

        void onLogoutFailed(String errorMsg);
    }

    interface IPayCallback {
        void onPaySucceed(String orderId);

        void onPayFailed(String orderId, String errorMsg);

        void onPayCancelled(String orderId);

        void onPayUnkown(String orderId, String errorMsg);
    }

    interface ICompleteCallback {
        void onComplete();
    }
}
