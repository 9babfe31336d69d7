/*
 * Passes a tag, a message and an optional throwable straight to android.util.Log at debug level.
 */
package jp.co.oblato.monsterstrike;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}
