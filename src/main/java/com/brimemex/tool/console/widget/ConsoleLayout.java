/*
 * Hosts a floating log console: a small toggle button that, when tapped, reveals a panel with a
 * module list, a tab pager of log pages and clear/hide buttons. The panel comes from an inflated
 * layout resource, or from views built in code when inflation or view lookup fails. Either way the
 * same fields end up holding the same kinds of view, and the same click wiring is attached to
 * them. setTabs must run before logs are added, because the tab adapter that displays them is only
 * created there. Expand and collapse state lives only in view visibility, and each change is
 * reported to the registered listener.
 */
package com.brimemex.tool.console.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.tool.console.adapter.ConsoleTabAdapter;
import com.brimemex.tool.console.bean.ConsoleLogItem;
import com.brimemex.tool.console.util.ConsoleDrawables;
import com.brimemex.tool.console.util.ResourceHelper;
import com.brimemex.tool.console.util.ResourceUtils;
import com.brimemex.tool.console.util.ConsoleLogStore;
import com.brimemex.tool.console.log.PLog;
import com.brimemex.tool.console.widget.viewpager.ViewPager;

import java.util.List;

public class ConsoleLayout extends RelativeLayout {

    /**
     * Callbacks for the host. onClear comes from the clear button, and onExpandChanged comes from
     * every setExpanded call.
     */
    public interface ConsoleClickListener {
        void onClear();
        void onExpandChanged(boolean expanded);
    }

    private Context context;
    private RelativeLayout contentView;
    private ConsoleModuleView moduleView;
    private ViewPager viewPager;
    private ConsoleTabPagerIndicator tabIndicator;
    private TextView clearButton;
    private TextView toggleButton;
    private TextView hideButton;
    private ConsoleTabAdapter tabAdapter;
    private ConsoleClickListener clickListener;

    public ConsoleLayout(Context context) {
        this(context, null);
    }

    public ConsoleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConsoleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Any failure here sends control to the fallback path, whether it is a missing layout or
        // id, a cast in bindViews that does not match, or a null view.
        try {
            int layoutId = ResourceUtils.getLayoutId(context, "console_log_layout");
            PLog.d("resourceId = " + layoutId);
            contentView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null, false);
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
            // Layout resource unavailable: build the console views in code instead
            contentView = new FallbackConsoleLayout(context);
            // The fallback exposes the same five views through getters, so bindButtons can wire
            // the clear and hide buttons the same way on both paths.
            moduleView = ((FallbackConsoleLayout)contentView).getModuleView();
            viewPager = ((FallbackConsoleLayout)contentView).getViewPager();
            tabIndicator = ((FallbackConsoleLayout)contentView).getTabIndicator();
            clearButton = ((FallbackConsoleLayout)contentView).getClearButton();
            hideButton = ((FallbackConsoleLayout)contentView).getHideButton();
            bindButtons();
        }

        //内容容器初始为不可见
        contentView.setVisibility(GONE);
        // The content is added before the toggle, so the toggle, as the later child of the
        // RelativeLayout, is drawn above it.
        addView(contentView);
        //绘制按钮
        toggleButton = new TextView(context);
        LayoutParams toggleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleLp.rightMargin = ResourceHelper.getInstance().getDimensionPixelSize(context, "console_margin_left");
        toggleLp.addRule(ALIGN_PARENT_RIGHT, TRUE);
        toggleButton.setLayoutParams(toggleLp);
        toggleButton.setGravity(Gravity.CENTER);
        toggleButton.setText(ResourceHelper.getInstance().getString(context, "console_name"));
        toggleButton.setTextColor(Color.WHITE);
        toggleButton.setTextSize(ResourceHelper.getInstance().getDimension(context, "log_console_text_size_btn", false));
        int paddingV = ResourceHelper.getInstance().getDimensionPixelSize(context, "console_padding_v");
        int paddingH = ResourceHelper.getInstance().getDimensionPixelSize(context, "console_padding_h");
        toggleButton.setPadding(paddingH, paddingV, paddingH, paddingV);
        // View.setBackground exists only from API 16, so on older devices the toggle keeps its
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toggleButton.setBackground(ConsoleDrawables.createButtonBackground(context));
        }

        addView(toggleButton);
        // Expanding is the toggle's only action; collapsing is wired to the hide button in
        // bindButtons.
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpanded(true);
            }
        });
    }

    private void bindViews() {
        moduleView = (ConsoleModuleView) contentView.findViewById(ResourceUtils.getId(getContext(), "log_console_module"));
        viewPager = (ViewPager) contentView.findViewById(ResourceUtils.getId(getContext(), "console_viewpager"));
        tabIndicator = (ConsoleTabPagerIndicator) contentView.findViewById(ResourceUtils.getId(getContext(), "console_tab_indicator"));
        clearButton = (TextView) contentView.findViewById(ResourceUtils.getId(getContext(), "console_clear"));
        hideButton = (TextView) contentView.findViewById(ResourceUtils.getId(getContext(), "console_hide"));
        bindButtons();
    }

    private void bindButtons() {
        // The tab adapter is cleared only when a listener is registered, right after onClear. The
        // adapter is read back from the pager, not from the tabAdapter field.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClear();
                    ConsoleTabAdapter adapter = (ConsoleTabAdapter) viewPager.getAdapter();
                    if (adapter != null) {
                        adapter.clear();
                    }
                }
            }
        });

        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setExpanded(false);
            }
        });
    }

    /**
     * Names are added in array order. If no module view was found, each name is skipped without
     * error.
     */
    public void setModules(String[] names) {
        for (String name : names) {
            if (moduleView != null) {
                moduleView.addModule(name);
            }
        }
    }

    /**
     * Only the first call builds the adapter from its tabs and binds the pager to the indicator.
     * Later calls keep that adapter and pass the new labels only to the indicator. Until this
     * runs, addLog and addLogs have nowhere to show entries.
     */
    public void setTabs(String[] tabs) {
        if (tabAdapter == null) {
            tabAdapter = new ConsoleTabAdapter(context, tabs);
            viewPager.setAdapter(tabAdapter);
            tabIndicator.setViewPager(viewPager);
        }
        tabIndicator.setTabs(tabs);
    }

    /**
     * Unlike addLog, entries passed here are only displayed and are not written to
     * ConsoleLogStore.
     */
    public void addLogs(List<ConsoleLogItem> logs) {
        if (tabAdapter != null) {
            tabAdapter.addLogs(logs);
        }
    }

    /**
     * Exactly one of the toggle and the panel is visible at a time, with a gray backdrop behind
     * the panel while expanded. The listener hears every call, even when the state does not
     * change.
     */
    private void setExpanded(boolean expanded) {
        toggleButton.setVisibility(expanded ? GONE : VISIBLE);
        contentView.setVisibility(expanded ? VISIBLE : GONE);

        setBackgroundColor(expanded ? Color.GRAY : Color.TRANSPARENT);
        if (clickListener != null) {
            clickListener.onExpandChanged(expanded);
        }
    }

    /**
     * The entry is saved through the application context even when no tabs exist yet to display
     * it.
     */
    public void addLog(ConsoleLogItem log) {
        if (tabAdapter != null) {
            tabAdapter.addLog(log);
        }
        ConsoleLogStore.save(getContext().getApplicationContext(), log);
    }

    /**
     * Only one listener is kept, so a new one replaces the old.
     */
    public void setOnConsoleClickListener(ConsoleClickListener listener) {
        clickListener = listener;
    }
}
