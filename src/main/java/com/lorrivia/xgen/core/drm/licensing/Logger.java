/*
 * Thin static wrappers over android.util.Log at debug, info and error level, all under TAG.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.util.Log;

/**
 * The DRM library's log, written under one tag.
 */
public class Logger {

    public static final String TAG = "LorriviaDRM";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /**
     * Writes the whole stack trace as a single error entry rather than passing the throwable to
     * Log.e.
     */
    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
