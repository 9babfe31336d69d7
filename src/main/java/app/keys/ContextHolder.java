/*
 * Shares one static Context; init does nothing, so getContext returns null until code assigns the
 * field.
 */
package app.keys;

import android.content.Context;

public class ContextHolder {
    public static Context context = null;
    public static void init() { }
    public static Context getContext() {
        if (context == null) {
            init();
        }
        return context;
    }
}
