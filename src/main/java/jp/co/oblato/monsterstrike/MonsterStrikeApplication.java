/*
 * Keeps the application context in a static field from onCreate on; getAppContext returns null
 * before that.
 */
package jp.co.oblato.monsterstrike;

import android.app.Application;
import android.content.Context;

public class MonsterStrikeApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
