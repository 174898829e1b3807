// Stand-in for the maker's activity web SDK (see ActivitySDK): a "share" JS action's "url",
// "title" and "content".
package com.tortatix.activity.models;

import org.json.JSONObject;

public class ShareInfo {
    private final String url, title, content;

    public ShareInfo(BaseInfo baseInfo) {
        JSONObject json = baseInfo.getJsonObject() != null ? baseInfo.getJsonObject() : new JSONObject();
        url = json.optString("url", null);
        title = json.optString("title", null);
        content = json.optString("content", null);
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
