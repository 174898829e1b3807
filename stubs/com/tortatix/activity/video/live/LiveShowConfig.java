// Stand-in for the maker's activity web SDK (see ActivitySDK): what openLiveShowView shows, the
// live room's page and the share of the screen's width its player takes.
package com.tortatix.activity.video.live;

public class LiveShowConfig {
    private String liveUrl;
    private int playerScreenPercent;

    public String getLiveUrl() {
        return liveUrl;
    }

    public int getPlayerScreenPercent() {
        return playerScreenPercent;
    }

    public static class Builder {
        private final LiveShowConfig config = new LiveShowConfig();

        public Builder setLiveUrl(String liveUrl) {
            config.liveUrl = liveUrl;
            return this;
        }

        public Builder setPlayerScreenPercent(int percent) {
            config.playerScreenPercent = percent;
            return this;
        }

        public LiveShowConfig build() {
            return config;
        }
    }
}
