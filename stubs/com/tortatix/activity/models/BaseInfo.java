// Stand-in for the maker's activity web SDK (see ActivitySDK): a JS action as its page sent it.
// An action is a JSON object whose "funcname" names it; the rest are its parameters. Text that
// is not a JSON object gives no name and no object.
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {
    private JSONObject jsonObject;

    public BaseInfo(String action) {
        try {
            jsonObject = new JSONObject(action);
        } catch (JSONException | NullPointerException e) {
            jsonObject = null;
        }
    }

    public String getFuncname() {
        return jsonObject == null ? null : jsonObject.optString("funcname", null);
    }

    /** The whole action object. */
    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
