/*
 * Builds a two-state rounded button background from plain shapes, its corner radius converted from
 * density-independent units to pixels.
 */
package com.brimemex.tool.console.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables built in code, so the console needs no drawable resources.
 */
public class ConsoleDrawables {

    /** Rounded dark button, lighter while pressed. */
    public static Drawable createButtonBackground(Context context) {
        // 6dp in pixels: on a density-2.0 screen the radius is 12px.
        float radius = 6 * context.getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the pressed entry must
        // come before the empty set, which matches every state. The pressed color has full alpha;
        // the normal one is partly transparent.
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(0xFF5A6B7D, radius));
        background.addState(new int[]{}, roundRect(0xCC1E2A38, radius));
        return background;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
