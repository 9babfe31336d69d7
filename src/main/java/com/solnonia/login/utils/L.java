/*
 * Wraps android.util.Log so every debug, error and info message of the login code goes out under
 * the one tag TWMLogin.
 */
package com.solnonia.login.utils;

import android.util.Log;

/**
 * The login SDK's log, written under one tag.
 */
public class L {

    private static final String TAG = "TWMLogin";

    public static void d(String message) {
        // String.valueOf logs a null message as the text "null" instead of handing null to Log.
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message, Throwable throwable) {
        Log.d(TAG, String.valueOf(message), throwable);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
