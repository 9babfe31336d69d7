/*
 * Launches a Custom Tabs intent with its start animation bundle through a startActivity helper
 * found once by reflection at class load. The static block prefers ActivityCompat's three-argument
 * method and falls back to ContextCompat's. launchUrl sets the URL on the wrapped intent and
 * invokes that method, or starts the activity directly if the call fails.
 */
package com.garnevo.skewer.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.Method;

public class CustomTabsIntentCompat {
    private static final String TAG = "CustomTabsIntentCompat";

    // ActivityCompat#startActivity, or ContextCompat#startActivity when it is absent, looked up by reflection
    private static final Class<?> startActivityClass;
    private static final Method startActivityMethod;

    static {
        Class activityClass = ActivityCompat.class;
        Method startMethod;
        try {
            startMethod = ActivityCompat.class
                    .getDeclaredMethod("startActivity", Activity.class, Intent.class, Bundle.class);
        } catch (NoSuchMethodException e) {
            activityClass = ContextCompat.class;
            try {
                startMethod = ContextCompat.class
                        .getDeclaredMethod("startActivity", Context.class, Intent.class, Bundle.class);
            } catch (NoSuchMethodException e1) {
                // With neither method present, class initialization fails and the class cannot be
                // used.
                throw new RuntimeException(e1);
            }
        }
        startActivityClass = activityClass;
        startActivityMethod = startMethod;
    }

    private final CustomTabsIntent customTabsIntent;

    public CustomTabsIntentCompat(@NonNull CustomTabsIntent customTabsIntent) {
        this.customTabsIntent = customTabsIntent;
    }

    public void launchUrl(Activity activity, Uri url) {
        // The wrapped intent itself is changed, so the URL remains on it after the call.
        Intent intent = this.customTabsIntent.intent;
        intent.setData(url);
        try {
            // The method is static, so the receiver argument is ignored.
            startActivityMethod.invoke(startActivityClass, activity, intent, customTabsIntent.startAnimationBundle);
        } catch (Exception e) {
            // Any failure, including one thrown by the started call itself, falls back to a plain
            // start without the animation bundle.
            Log.w(TAG, "CustomTabsIntentCompat method access fail", e);
            activity.startActivity(intent);
        }
    }
}
