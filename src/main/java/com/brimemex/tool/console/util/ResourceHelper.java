/*
 * Lazily created singleton that resolves dimension and string resources by name through
 * ResourceUtils. A missing name becomes a logged 0 or empty string instead of an exception, and
 * every getter goes through find first.
 */
package com.brimemex.tool.console.util;

import android.content.Context;
import android.util.TypedValue;

import com.brimemex.tool.console.log.PLog;

/**
 * Reads dimensions and strings by name. A missing resource is logged and read as 0 or "", so a
 * console shipped without its resources still builds.
 */
public class ResourceHelper {
    private static ResourceHelper instance;

    /**
     * Synchronized so that two threads calling it at the same time get one instance; the helper
     * keeps no other state.
     */
    public static synchronized ResourceHelper getInstance() {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    /**
     * Returns the raw id, 0 included, so each caller tests for 0 before touching Resources, which
     * would throw on it.
     */
    private int find(Context context, String name, String type) {
        int id = ResourceUtils.getIdentifier(context, name, type);
        if (id == 0) {
            PLog.e("resource not found: " + type + "/" + name);
        }
        return id;
    }

    public int getDimensionPixelSize(Context context, String name) {
        int id = find(context, name, "dimen");
        // getDimensionPixelSize rounds to whole pixels: 5dp on a density-1.5 screen is 7.5 and
        // comes back as 8.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public String getString(Context context, String name) {
        int id = find(context, name, "string");
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /**
     * inPixels: the value converted to pixels; otherwise the number as written, in its own unit
     * (14sp reads 14, as TextView.setTextSize expects).
     */
    public float getDimension(Context context, String name, boolean inPixels) {
        int id = find(context, name, "dimen");
        if (id == 0) {
            return 0;
        }
        if (inPixels) {
            // Scaled to pixels: 14sp with a scaledDensity of 2.0 reads 28.0.
            return context.getResources().getDimension(id);
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, a dimen that points at another dimen is followed to the final
        // value before its number is read.
        context.getResources().getValue(id, value, true);
        return TypedValue.complexToFloat(value.data);
    }
}
