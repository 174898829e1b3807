/*
 * Enum singleton that stores the data-collection choice as a boolean under KEY_DATA_COLLECT, in
 * the same preference file UserTermManager uses.
 */
package com.brimemex.userterm;

import android.content.Context;

/**
 * The user's data-collection switch, kept in the user-term preferences.
 */
public enum DataCollectController {
    INSTANCE;
    static final String KEY_DATA_COLLECT = "data_collect";

    public void enable(Context context) {
        set(context, true);
    }

    public void disable(Context context) {
        set(context, false);
    }

    private void set(Context context, boolean on) {
        // apply writes to disk in the background, and the new value is visible to readers of these
        // preferences at once.
        context.getSharedPreferences(UserTermManager.PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DATA_COLLECT, on).apply();
    }
}
