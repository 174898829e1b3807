// Stand-in for the UniWebView Unity plug-in's Android helper (not served anywhere). It shows no
// web view: init keeps the settings JSON it was given, ActivityResult keeps the
// last result JSON handed on from the activity, and both log what they got.
package com.onevcat.uniwebview;

import android.app.Activity;
import android.util.Log;

public class UniwebviewHelper {
    private static final String TAG = "UniwebviewHelper";
    private static UniwebviewHelper instance;
    private static String lastResult;
    private String settings;

    public static synchronized UniwebviewHelper getInstance() {
        if (instance == null) {
            instance = new UniwebviewHelper();
        }
        return instance;
    }

    public void init(Activity activity, String paramJson) {
        Log.d(TAG, "init " + paramJson);
        this.settings = paramJson;
    }

    public static void ActivityResult(String paramJson) {
        Log.d(TAG, "ActivityResult " + paramJson);
        lastResult = paramJson;
    }
}
