package com.quarelor.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Follows the app's activities: foreground while one of them is started, and starting up for the
 * first minute after it is first used. init is called from a running screen, so the app counts as foreground
 * until its activities stop.
 */
public class StartUp implements Application.ActivityLifecycleCallbacks {
    private static final long STARTING_UP_MILLIS = 60 * 1000;
    private static StartUp instance;

    private int startedActivities;
    /**
     * Starts true because init runs from a live screen, whose own start may already have passed
     * unseen.
     */
    private boolean foreground = true;
    private boolean registered;
    /**
     * Set when get() first makes the singleton, which may be before init.
     */
    private final long initTime = SystemClock.elapsedRealtime();

    private StartUp() {
    }

    public static synchronized void init(Application application) {
        // get() makes the instance, so instance is non-null on the next line. Repeat calls
        // register nothing more.
        if (!get().registered) {
            instance.registered = true;
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static synchronized StartUp get() {
        if (instance == null) {
            instance = new StartUp();
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isStartingUp() {
        // True for 60 000 ms after initTime. At 59 999 ms it is still starting up; at 60 000 ms it
        // is not.
        return SystemClock.elapsedRealtime() - initTime < STARTING_UP_MILLIS;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        foreground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero because a screen started before registration can stop without a counted
        // start.
        startedActivities = Math.max(0, startedActivities - 1);
        foreground = startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
