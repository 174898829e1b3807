/*
 * Thin wrappers over Resources.getIdentifier that search the app's own package, so console
 * layouts, ids, dimens and strings are found by name rather than through generated constants.
 */
package com.brimemex.tool.console.util;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's resources; 0 when the name is missing.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Package-private so ResourceHelper can ask for any resource type.
     */
    static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
