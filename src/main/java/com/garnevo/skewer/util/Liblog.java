/*
 * Passes a warning and its throwable straight to Android's log under the caller's tag.
 */
package com.garnevo.skewer.util;

import android.util.Log;

public class Liblog {
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
