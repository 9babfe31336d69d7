/*
 * Fixed scan timing values, all in milliseconds, each converted through TimeUnit so it can be
 * written in its natural unit.
 */
package com.quarelor.sdk;

import java.util.concurrent.TimeUnit;

public class TbBTConstants {
    /**
     * Durations in milliseconds
     */
    public static final long FOREGROUND_SCAN_DURATION = TimeUnit.SECONDS.toMillis(4);
    public static final long FOREGROUND_SCAN_INTERVAL = TimeUnit.SECONDS.toMillis(2);
    public static final long BACKGROUND_SCAN_DURATION = TimeUnit.SECONDS.toMillis(7);
    public static final long FOREGROUND_RANGING_SCAN_DURATION = TimeUnit.SECONDS.toMillis(5);
    public static final long FOREGROUND_RANGING_SCAN_INTERVAL = TimeUnit.SECONDS.toMillis(2);
    /**
     * MILLISECONDS.toMillis returns its argument unchanged, so this is 2500 ms, shorter than the 5
     * s foreground ranging duration.
     */
    public static final long BACKGROUND_RANGING_SCAN_DURATION = TimeUnit.MILLISECONDS.toMillis(2500);
    public static final long HIGH_MODE_SCAN_DURATION = TimeUnit.SECONDS.toMillis(1);
    /**
     * Also an identity conversion, giving 400 ms between the 1 s high-mode scans.
     */
    public static final long HIGH_MODE_SCAN_INTERVAL = TimeUnit.MILLISECONDS.toMillis(400);
    public static final long BACKGROUND_RANGING_SCAN_INTERVAL = TimeUnit.SECONDS.toMillis(3);
    public static final long INTERVAL_2_SECONDS_ALT = TimeUnit.SECONDS.toMillis(2);
}
