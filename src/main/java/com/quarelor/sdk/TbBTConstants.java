package com.quarelor.sdk;

import java.util.concurrent.TimeUnit;

/**
 * All values are in milliseconds. The MILLISECONDS-to-millis conversions leave their values
 * unchanged, for example 2500 stays 2500.
 */
public class TbBTConstants {
    /**
     * Durations in milliseconds
     */
    public static final long TIMEOUT_4_SECONDS = TimeUnit.SECONDS.toMillis(4);
    public static final long DELAY_2_SECONDS = TimeUnit.SECONDS.toMillis(2);
    public static final long TIMEOUT_7_SECONDS = TimeUnit.SECONDS.toMillis(7);
    public static final long TIMEOUT_5_SECONDS = TimeUnit.SECONDS.toMillis(5);
    public static final long INTERVAL_2_SECONDS = TimeUnit.SECONDS.toMillis(2);
    public static final long TIMEOUT_2500_MILLIS = TimeUnit.MILLISECONDS.toMillis(2500);
    public static final long DELAY_1_SECOND = TimeUnit.SECONDS.toMillis(1);
    public static final long DELAY_400_MILLIS = TimeUnit.MILLISECONDS.toMillis(400);
    public static final long TIMEOUT_3_SECONDS = TimeUnit.SECONDS.toMillis(3);
    public static final long INTERVAL_2_SECONDS_ALT = TimeUnit.SECONDS.toMillis(2);

    /**
     * The scan durations and intervals BeaconManager sends, given the values above; the
     * background interval comes from the app's settings.
     */
    public static final long FOREGROUND_SCAN_DURATION = TIMEOUT_4_SECONDS;
    public static final long FOREGROUND_SCAN_INTERVAL = DELAY_2_SECONDS;
    public static final long BACKGROUND_SCAN_DURATION = TIMEOUT_7_SECONDS;
    public static final long FOREGROUND_RANGING_SCAN_DURATION = TIMEOUT_5_SECONDS;
    public static final long FOREGROUND_RANGING_SCAN_INTERVAL = INTERVAL_2_SECONDS;
    public static final long BACKGROUND_RANGING_SCAN_DURATION = TIMEOUT_2500_MILLIS;
    public static final long HIGH_MODE_SCAN_DURATION = DELAY_1_SECOND;
    public static final long HIGH_MODE_SCAN_INTERVAL = DELAY_400_MILLIS;
    public static final long BACKGROUND_RANGING_SCAN_INTERVAL = TIMEOUT_3_SECONDS;
}
