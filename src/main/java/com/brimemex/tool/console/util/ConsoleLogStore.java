/*
 * Appends console log items to a private app file, one tab-separated line per item, and logs any
 * write failure instead of throwing.
 */
package com.brimemex.tool.console.util;

import android.content.Context;

import com.brimemex.tool.console.bean.ConsoleLogItem;
import com.brimemex.tool.console.log.PLog;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps console lines in the app's files: one "tab<TAB>text" line per item appended to FILE_NAME.
 */
public class ConsoleLogStore {
    public static final String FILE_NAME = "console_log.txt";

    /**
     * Static synchronized, so saves from several threads write whole lines one after another.
     * MODE_APPEND creates the file on first use. A failed write is only logged and that item is
     * lost. Text that holds a newline spans several file lines.
     */
    public static synchronized void save(Context context, ConsoleLogItem item) {
        String line = item.getTab() + "\t" + item.getText() + "\n";
        try (OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_APPEND)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            PLog.e("save log failed: " + e);
        }
    }
}
