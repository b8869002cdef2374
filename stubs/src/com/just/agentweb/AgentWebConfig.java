/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: this build's own small
 * working replacement over android.webkit.WebView, with the calls the project makes.
 */
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

public class AgentWebConfig {

    /** Lets the web views be inspected from a desktop browser. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /** Deletes what the app keeps in its cache folder, the web views' disk cache among it. */
    public static void clearDiskCache(Context context) {
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
