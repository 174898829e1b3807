/*
 * Builds one ListView page per tab name up front, each backed by its own ArrayAdapter of strings,
 * and hands out those pages by position. addLog finds a line's page from the index of its tab
 * name, so pages and names share the same positions.
 */
package com.brimemex.tool.console.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brimemex.tool.console.bean.ConsoleLogItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page per tab: a list of the log lines whose tab is that tab's name. Lines for a tab not
 * in the array are not shown.
 */
public class ConsoleTabAdapter extends BaseAdapter {
    private final List<String> tabs;
    private final List<ListView> pages = new ArrayList<>();

    public ConsoleTabAdapter(Context context, String[] tabs) {
        // Arrays.asList is backed by the passed array, so changing that array later changes the
        // names addLog matches.
        this.tabs = Arrays.asList(tabs);
        for (int i = 0; i < tabs.length; i++) {
            ListView page = new ListView(context);
            page.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
            pages.add(page);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /** The tab's lines. */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayAdapter<String> getItem(int position) {
        return (ArrayAdapter<String>) pages.get(position).getAdapter();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, because each position must show its own prebuilt page that holds
        // that tab's lines.
        return pages.get(position);
    }

    public void addLog(ConsoleLogItem log) {
        // indexOf finds the first match, so when a tab name repeats, only the first page gets the
        // lines.
        int position = tabs.indexOf(log.getTab());
        if (position >= 0) {
            getItem(position).add(log.getText());
        }
    }

    public void addLogs(List<ConsoleLogItem> logs) {
        for (ConsoleLogItem log : logs) {
            addLog(log);
        }
    }

    public void clear() {
        for (int i = 0; i < getCount(); i++) {
            // Empties the lines of each page but keeps the pages themselves.
            getItem(i).clear();
        }
    }
}
