// Stand-in for the maker's activity web SDK (see ActivitySDK): the settings given to init.
// A size of 0 or less fills the screen on that axis; a negative position counts as 0.
// An empty list of security domains lets every page send JS actions.
package com.tortatix.activity;

import java.util.Arrays;
import java.util.List;

public class ActivityConfig {
    int width, height, x, y;
    List<String> domains;
    ActivitySDK.OnJsActionListener jsActionListener;
    ActivitySDK.OnWebCloseListener webCloseListener;
    String appId, appKey;

    public static class Builder {
        private final ActivityConfig config = new ActivityConfig();

        public Builder setSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setPosition(int x, int y) {
            config.x = x;
            config.y = y;
            return this;
        }

        public Builder setWebSecurityDomains(String[] domains) {
            config.domains = Arrays.asList(domains);
            return this;
        }

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
            config.jsActionListener = listener;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
            config.webCloseListener = listener;
            return this;
        }

        /** Kept with the config; the stand-in signs no request. */
        public Builder addSignInfo(String appId, String appKey) {
            config.appId = appId;
            config.appKey = appKey;
            return this;
        }

        public ActivityConfig build() {
            return config;
        }
    }
}
