/*
 * Exercises ConsoleLayout under Robolectric: it builds the layout on the test application context,
 * clicks its views, and reads back what the pages, tab row, module row and stored log file hold.
 * One shared listener writes each callback into heard as a string, so a test can check the order
 * of clear and expand events by comparing lists. The helpers lines and labels read an adapter's
 * items and a row's TextView texts, and stored reads the log file. The last test passes a context
 * whose package has none of the console resources, which makes the layout build a
 * FallbackConsoleLayout.
 */
package com.brimemex.tool.console.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimemex.tool.console.bean.ConsoleLogItem;
import com.brimemex.tool.console.util.ConsoleLogStore;
import com.brimemex.tool.console.widget.viewpager.ViewPager;
import com.tencent.tmgp.zhuxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsoleLayoutTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so heard starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();
    private final ConsoleLayout.ConsoleClickListener listener = new ConsoleLayout.ConsoleClickListener() {
        @Override
        public void onClear() {
            heard.add("clear");
        }

        @Override
        public void onExpandChanged(boolean expanded) {
            heard.add("expanded " + expanded);
        }
    };

    /**
     * Expects the pager's child at index page to be a ListView whose adapter items are strings;
     * any other child type throws ClassCastException.
     */
    private static List<String> lines(ViewPager pager, int page) {
        ListAdapter adapter = ((ListView) pager.getChildAt(page)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        return lines;
    }

    /**
     * Expects every child of the row to be a TextView, in display order.
     */
    private static List<String> labels(ViewGroup row) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /**
     * Returns "" when no log file exists, so an exact string comparison also works for a console
     * that has stored nothing.
     */
    private String stored() throws Exception {
        File file = new File(app.getFilesDir(), ConsoleLogStore.FILE_NAME);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void startsCollapsedToggleExpandsHideCollapsesListenerHears() {
        ConsoleLayout console = new ConsoleLayout(app);
        console.setOnConsoleClickListener(listener);
        // The test relies on this child order: index 0 is the expanded content and index 1 is the
        // collapsed toggle label.
        View content = console.getChildAt(0);
        TextView toggle = (TextView) console.getChildAt(1);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(app.getString(R.string.console_name), toggle.getText().toString());

        toggle.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, toggle.getVisibility());
        console.findViewById(R.id.console_hide).performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Only the two expand changes appear, one true then one false; neither toggling nor hiding
        // fires a clear event.
        assertEquals(Arrays.asList("expanded true", "expanded false"), heard);
    }

    @Test
    public void modulesAndTabsShowAndLogsGoToTheirTabAndAddLogIsStored() throws Exception {
        ConsoleLayout console = new ConsoleLayout(app);
        // Logged before any tab exists: the page assertions below never show "early", yet the
        // stored file still begins with it.
        console.addLog(new ConsoleLogItem("debug", "early"));
        console.setModules(new String[]{"net", "ui"});
        console.setTabs(new String[]{"debug", "error"});
        assertEquals(Arrays.asList("net", "ui"), labels((ViewGroup) console.findViewById(R.id.log_console_module)));
        ViewGroup tabs = console.findViewById(R.id.console_tab_indicator);
        assertEquals(Arrays.asList("debug", "error"), labels(tabs));
        ViewPager pager = console.findViewById(R.id.console_viewpager);
        assertEquals(2, pager.getChildCount());

        console.addLog(new ConsoleLogItem("error", "boom"));
        // Items passed through addLogs reach the pages, but the stored file below holds only the
        // two addLog entries, "early" and "boom".
        console.addLogs(Arrays.asList(new ConsoleLogItem("debug", "a"), new ConsoleLogItem("error", "b")));
        // Items are routed by tag in setTabs order, so "debug" items go to page 0 and "error"
        // items to page 1.
        assertEquals(Collections.singletonList("a"), lines(pager, 0));
        assertEquals(Arrays.asList("boom", "b"), lines(pager, 1));
        // Each stored entry is written as tag, tab, message, newline, in call order.
        assertEquals("debug\tearly\nerror\tboom\n", stored());

        // Clicking the second tab makes page 1 current, hides page 0, and marks that tab as
        // selected.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void clearEmptiesThePagesAndTellsTheListener() {
        ConsoleLayout console = new ConsoleLayout(app);
        console.setTabs(new String[]{"debug", "error"});
        console.addLogs(Arrays.asList(new ConsoleLogItem("debug", "a"), new ConsoleLogItem("error", "b")));
        ViewPager pager = console.findViewById(R.id.console_viewpager);
        View clear = console.findViewById(R.id.console_clear);
        // Without a listener the clear button does nothing.
        clear.performClick();
        // Page 0 still holds "a", which shows that clearing only happens through the listener.
        assertEquals(Collections.singletonList("a"), lines(pager, 0));

        console.setOnConsoleClickListener(listener);
        clear.performClick();
        assertEquals(Collections.singletonList("clear"), heard);
        // One clear empties every page, not only the current one.
        assertEquals(0, lines(pager, 0).size());
        assertEquals(0, lines(pager, 1).size());
    }

    @Test
    public void withoutTheLayoutTheFallbackShowsCollectsLogsClearsAndHides() throws Exception {
        // A context whose package holds none of the console's resources.
        Context bare = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "android";
            }
        };
        // Because the package name is "android", the console cannot find its own layout resources
        // and builds the fallback as child 0.
        ConsoleLayout console = new ConsoleLayout(bare);
        // This cast throws if the normal layout was inflated instead of the fallback.
        FallbackConsoleLayout content = (FallbackConsoleLayout) console.getChildAt(0);
        console.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());

        console.setModules(new String[]{"net"});
        console.setTabs(new String[]{"debug"});
        console.addLog(new ConsoleLogItem("debug", "kept"));
        assertEquals(Collections.singletonList("net"), labels(content.getModuleView()));
        assertEquals(Collections.singletonList("debug"), labels(content.getTabIndicator()));
        assertEquals(Collections.singletonList("kept"), lines(content.getViewPager(), 0));
        // The fallback stores logs to the same file in the same format as the inflated layout.
        assertEquals("debug\tkept\n", stored());

        console.setOnConsoleClickListener(listener);
        content.getClearButton().performClick();
        assertEquals(0, lines(content.getViewPager(), 0).size());
        content.getHideButton().performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, console.getChildAt(1).getVisibility());
        // Clear is heard before the collapse, matching the order of the clicks.
        assertEquals(Arrays.asList("clear", "expanded false"), heard);
    }
}
