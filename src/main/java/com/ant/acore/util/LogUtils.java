/*
 * Thin wrappers over Android's Log: log, logWithTag and debug write at debug level, info at info
 * level and error at error level, and the one-argument forms use the tag ACore.
 */
package com.ant.acore.util;

import android.util.Log;

/**
 * Logcat lines of the app; the forms without a tag use the module's own.
 */
public class LogUtils {
    private static final String TAG = "ACore";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Same as log(tag, msg).
     */
    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
