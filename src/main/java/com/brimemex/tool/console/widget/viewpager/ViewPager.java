/*
 * FrameLayout that stacks one child per adapter item and makes only the current one VISIBLE, with
 * the rest GONE. setAdapter rebuilds all children and returns to item 0; setCurrentItem only moves
 * between the children already built.
 */
package com.brimemex.tool.console.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page at a time: each adapter item's view is a page. Pages are made once per
 * setAdapter and kept; setCurrentItem picks the one shown.
 */
public class ViewPager extends FrameLayout {
    private Adapter adapter;
    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null clears all pages. An adapter with no items leaves the pager empty, with
     * currentItem 0 and nothing shown. Each page is requested with a null convertView, so the
     * adapter builds a fresh view every time.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        currentItem = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
        showCurrent();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** A position with no page is ignored. */
    public void setCurrentItem(int item) {
        // The bounds come from the built pages, not from the adapter: with 3 pages, 3 or -1 leave
        // the current page as it was.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        currentItem = item;
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            // GONE rather than INVISIBLE, so hidden pages are left out of the FrameLayout's
            // measuring.
            getChildAt(i).setVisibility(i == currentItem ? VISIBLE : GONE);
        }
    }
}
