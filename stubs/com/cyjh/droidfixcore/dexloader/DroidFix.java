package com.cyjh.droidfixcore.dexloader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hot-fix engine, which loads a patch's dex into the running app. Rule: it
 * records each patch file it is asked to install (when the file exists) and loads nothing.
 */
public class DroidFix {
    private static final List<String> installed = new ArrayList<String>();

    public static synchronized boolean installPatch(Context context, File patch) {
        if (patch == null || !patch.isFile()) {
            return false;
        }
        installed.add(patch.getAbsolutePath());
        return true;
    }

    public static synchronized List<String> getInstalledPatches() {
        return new ArrayList<String>(installed);
    }
}
