// Stand-in for the maker's activity web SDK (see ActivitySDK): a "custom" JS action, whose
// "type" and "data" (text, or JSON given back as text) the game reads.
package com.tortatix.activity.models;

import org.json.JSONObject;

public class CustomInfo {
    private final String type;
    private final String data;

    public CustomInfo(BaseInfo baseInfo) {
        JSONObject json = baseInfo.getJsonObject() != null ? baseInfo.getJsonObject() : new JSONObject();
        type = json.optString("type", null);
        data = json.optString("data", null);
    }

    public String getmType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
