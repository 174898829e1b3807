// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): the state that
// channel code reads, taken from the current API object (app id from onesdkInit, channel id from
// the channel config, the signed-in user's id or null).
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

public enum OneSDKDevFacade {
    INSTANCE;

    public int getAppId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getAppId();
    }

    public int getChannelId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId();
    }

    public Account getAccount() {
        return new Account(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId());
    }

    public static class Account {
        private final String userId;

        Account(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
