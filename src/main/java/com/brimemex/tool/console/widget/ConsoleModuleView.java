/*
 * Horizontal LinearLayout that shows each added module name as a padded TextView, in the order
 * addModule is called.
 */
package com.brimemex.tool.console.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of module names.
 */
public class ConsoleModuleView extends LinearLayout {

    public ConsoleModuleView(Context context) {
        this(context, null);
    }

    public ConsoleModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each call appends a new label, so a name added twice shows twice. The padding is 6dp, for
     * example 18px at density 3.
     */
    public void addModule(String name) {
        TextView module = new TextView(getContext());
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        module.setPadding(padding, padding, padding, padding);
        module.setText(name);
        addView(module);
    }
}
