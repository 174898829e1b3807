/*
 * Lays out the console's module row, its Clear and Hide buttons, the tab row and the page area in
 * a RelativeLayout, entirely in code. Each child gets a generated view id so the relative rules
 * can refer to it. Children are added in dependency order: Hide, then Clear to its left, the
 * modules to the left of Clear, the tabs below the modules, and the pages below the tabs. No
 * listeners are attached here; the owner reaches the parts through the getters and wires them up.
 */
package com.brimemex.tool.console.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.tool.console.widget.viewpager.ViewPager;

/**
 * The console content built in code, for when console_log_layout cannot be inflated: modules on
 * top beside the Clear and Hide buttons, the tab row below them, the pages below that.
 */
public class FallbackConsoleLayout extends RelativeLayout {
    private final ConsoleModuleView moduleView;
    private final ConsoleTabPagerIndicator tabIndicator;
    private final ViewPager viewPager;
    private final TextView hideButton;
    private final TextView clearButton;

    public FallbackConsoleLayout(Context context) {
        super(context);
        // Hide is pinned to the right first because Clear's LEFT_OF rule needs its id.
        hideButton = button(context, "Hide");
        LayoutParams hideLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hideLp.addRule(ALIGN_PARENT_RIGHT);
        addView(hideButton, hideLp);
        clearButton = button(context, "Clear");
        LayoutParams clearLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearLp.addRule(LEFT_OF, hideButton.getId());
        addView(clearButton, clearLp);

        moduleView = new ConsoleModuleView(context);
        moduleView.setId(generateViewId());
        LayoutParams moduleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A MATCH_PARENT width with LEFT_OF stretches the module row from the left edge up to
        // Clear. ALIGN_BOTTOM with Hide makes the row end level with the buttons.
        moduleLp.addRule(LEFT_OF, clearButton.getId());
        moduleLp.addRule(ALIGN_PARENT_TOP);
        moduleLp.addRule(ALIGN_BOTTOM, hideButton.getId());
        addView(moduleView, moduleLp);

        tabIndicator = new ConsoleTabPagerIndicator(context);
        tabIndicator.setId(generateViewId());
        LayoutParams tabLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Placed below the module row, whose bottom matches Hide, so the tabs start under the
        // whole top strip.
        tabLp.addRule(BELOW, moduleView.getId());
        addView(tabIndicator, tabLp);

        viewPager = new ViewPager(context);
        // The page area has a fixed height of 240dp, for example 720px at density 3.
        int pagerHeight = (int) (240 * getResources().getDisplayMetrics().density);
        LayoutParams pagerLp = new LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight);
        pagerLp.addRule(BELOW, tabIndicator.getId());
        addView(viewPager, pagerLp);
    }

    /**
     * generateViewId gives each button an id that will not clash with resource ids, which the
     * LEFT_OF and ALIGN_BOTTOM rules need.
     */
    private static TextView button(Context context, String label) {
        TextView button = new TextView(context);
        button.setId(generateViewId());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xCC1E2A38);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public TextView getClearButton() {
        return clearButton;
    }

    public TextView getHideButton() {
        return hideButton;
    }

    public ConsoleModuleView getModuleView() {
        return moduleView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ConsoleTabPagerIndicator getTabIndicator() {
        return tabIndicator;
    }
}
