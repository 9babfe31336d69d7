package com.solnonia.login.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import java.util.Date;

/**
 * Static helpers for the login SDK; none keeps state.
 */
public class LoginUtils {

    /** Posts the task to the handler, or runs it here when there is none. */
    public static void runWithHandler(Handler handler, Runnable runnable) {
        // With a handler the task runs later on that handler's thread; without one it runs on the
        // caller's thread before this returns.
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives false, and only a connected Wi-Fi network counts, so mobile data
        // is false too.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The orientation the screen has now, so that a screen can keep it. */
    public static int getScreenOrientation(Activity activity) {
        // Every orientation but landscape, an undefined one included, becomes portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** "a=1&b=2" as a Bundle of strings; null gives an empty Bundle. */
    public static Bundle parseUrlQueryString(String query) {
        final Bundle params = new Bundle();
        if (query == null) {
            return params;
        }
        // Nothing is URL-decoded: "a=1&&b&t=x=y" gives a "1", b "" and t "x=y"; empty pairs and
        // empty keys are dropped, and a repeated key keeps its last value.
        for (String pair : query.split("&")) {
            final String[] keyValue = pair.split("=", 2);
            if (keyValue[0].length() > 0) {
                params.putString(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return params;
    }

    /**
     * The value under key as a number of seconds after dateBase; 0 means it never expires, and a
     * missing or unreadable value gives null.
     */
    public static Date getBundleLongAsDate(Bundle bundle, String key, Date dateBase) {
        final Object value = bundle.get(key);
        long seconds;
        // Only a Long or a numeric String is read, so an Integer value also gives null.
        if (value instanceof Long) {
            seconds = (Long) value;
        } else if (value instanceof String) {
            try {
                seconds = Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        // With dateBase at 1,000,000 ms and 3600 seconds the result is 4,600,000 ms; 0 becomes the
        // latest time a Date holds, and negative seconds fall before dateBase.
        return seconds == 0 ? new Date(Long.MAX_VALUE) : new Date(dateBase.getTime() + seconds * 1000L);
    }
}
