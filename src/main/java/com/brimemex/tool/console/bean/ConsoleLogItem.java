/*
 * Immutable pair of a console line's tab label and its text, handed to ConsoleLogStore.save; both
 * are set once in the constructor and may be null.
 */
package com.brimemex.tool.console.bean;

/**
 * One console log line: the tab it goes on (a tab may stand for a level) and its text.
 */
public class ConsoleLogItem {
    private final String tab;
    private final String text;

    public ConsoleLogItem(String tab, String text) {
        this.tab = tab;
        this.text = text;
    }

    public String getTab() {
        return tab;
    }

    public String getText() {
        return text;
    }
}
