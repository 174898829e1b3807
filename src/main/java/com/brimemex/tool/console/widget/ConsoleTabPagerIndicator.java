/*
 * Builds one clickable label per tab name in a horizontal row and ties the labels to a ViewPager
 * by index: label i shows page i. A click moves the pager and then restyles every label from the
 * pager's current item, so the highlight follows the pager rather than the click. setViewPager
 * must be called before setTabs, because setTabs and every click read the pager.
 */
package com.brimemex.tool.console.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.tool.console.widget.viewpager.ViewPager;

/**
 * A row of tab labels; tapping one shows its page. The shown page's label is dark with white text.
 */
public class ConsoleTabPagerIndicator extends LinearLayout {
    private ViewPager viewPager;

    public ConsoleTabPagerIndicator(Context context) {
        this(context, null);
    }

    public ConsoleTabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Replaces all labels. The padding is 8dp across and half that up and down: 12px and 6px at
     * density 1.5.
     */
    public void setTabs(String[] tabs) {
        removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            TextView label = new TextView(getContext());
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setText(tabs[i]);
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When position has no page, the pager ignores it and markCurrent keeps the
                    // previous label highlighted.
                    viewPager.setCurrentItem(position);
                    markCurrent();
                }
            });
            addView(label);
        }
        // Styles the new labels at once; a pager that was just given an adapter stands at 0, so
        // the first label starts highlighted.
        markCurrent();
    }

    /**
     * The cast assumes every child is a TextView, which holds as long as setTabs is the only code
     * that adds children.
     */
    private void markCurrent() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(i == current);
            label.setBackgroundColor(i == current ? 0xCC1E2A38 : Color.TRANSPARENT);
            label.setTextColor(i == current ? Color.WHITE : Color.BLACK);
        }
    }
}
