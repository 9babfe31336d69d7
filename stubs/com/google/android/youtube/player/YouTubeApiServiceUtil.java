/*
 * Stand-in for the YouTube Android Player API (not served): the player service is the YouTube app,
 * so it is available when that package is installed on the device.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public class YouTubeApiServiceUtil {
    static final String SERVICE_PACKAGE = "com.google.android.youtube";

    /**
     * An installed YouTube app is enough here; the real check also reports a disabled or outdated
     * one.
     */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
