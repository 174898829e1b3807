package com.brimemex.tool.console.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.brimemex.tool.console.widget.viewpager.ViewPager;

/**
 * The console content built in code, for when console_log_layout cannot be inflated: modules on
 * top, the tab row below them, the pages below that.
 */
public class FallbackConsoleLayout extends RelativeLayout {
    private final ConsoleModuleView moduleView;
    private final ConsoleTabPagerIndicator tabIndicator;
    private final ViewPager viewPager;

    public FallbackConsoleLayout(Context context) {
        super(context);
        moduleView = new ConsoleModuleView(context);
        moduleView.setId(generateViewId());
        addView(moduleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tabIndicator = new ConsoleTabPagerIndicator(context);
        tabIndicator.setId(generateViewId());
        LayoutParams tabLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLp.addRule(BELOW, moduleView.getId());
        addView(tabIndicator, tabLp);

        viewPager = new ViewPager(context);
        int pagerHeight = (int) (240 * getResources().getDisplayMetrics().density);
        LayoutParams pagerLp = new LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight);
        pagerLp.addRule(BELOW, tabIndicator.getId());
        addView(viewPager, pagerLp);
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
