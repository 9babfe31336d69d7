/*
 * Writes each message under one tag only when the shared, settable debugLevel is at or below the
 * message's own android.util.Log priority, so raising the level silences the lower calls.
 */
package com.quarelor.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: messages below {@link #debugLevel} (an android.util.Log priority) are dropped.
 */
public class LogManager {
    private static final String TAG = "QuareLorSDK";
    /**
     * With the default INFO, v and d are dropped while i, w and e are written; a level of ERROR
     * leaves only e.
     */
    public static int debugLevel = Log.INFO;

    public static void v(String msg) {
        if (debugLevel <= Log.VERBOSE) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (debugLevel <= Log.DEBUG) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (debugLevel <= Log.INFO) Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (debugLevel <= Log.WARN) Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        if (debugLevel <= Log.WARN) Log.w(TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        if (debugLevel <= Log.ERROR) Log.e(TAG, msg, tr);
    }
}
