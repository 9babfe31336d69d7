package com.quarelor.sdk.utils;

import android.os.SystemClock;

/**
 * Measures from its last reset.
 */
public class BtbTimer {
    /**
     * Counts from construction until the first reset. elapsedRealtime keeps running through deep
     * sleep.
     */
    private long startedAt = SystemClock.elapsedRealtime();

    public void reset() {
        startedAt = SystemClock.elapsedRealtime();
    }
}
