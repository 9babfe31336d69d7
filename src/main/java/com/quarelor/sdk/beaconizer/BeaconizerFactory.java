/*
 * Static entry points that check major and minor range, OS support and device advertise support
 * before building a static or dynamic advertiser, returning null and logging a warning when any
 * check fails.
 */
package com.quarelor.sdk.beaconizer;

import android.content.Context;
import android.support.annotation.Nullable;

import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.LogManager;

public class BeaconizerFactory {
    private static boolean validateParams(int major, int minor) {
        // Each value must fit 16 bits: for example, 65535 passes, while 65536 or -1 returns false.
        if (major < 0 || minor < 0 || major > 0xFFFF || minor > 0xFFFF) {
            LogManager.w("major or minor value was invalid.");
            return false;
        }

        if (!BeaconUtil.isSupportOsForAdvertise()) {
            LogManager.w("Os was not supported for advertise.");
            return false;
        }

        return true;
    }

    @Nullable
    public static Beaconizer createStaticBeaconizer(final Context context, final int major, final int minor) {
        if (!validateParams(major, minor)) {
            return null;

        }

        // Device support is probed with the context only after the parameter and OS checks pass.
        if (!BeaconUtil.isSupportAdvertise(context)) {
            LogManager.w("Device was not supported for advertise.");
            return null;
        }

        return new StaticBeaconizer(context, major, minor);
    }

    /**
     * Same checks as the static variant; only the beacon type passed to the base class differs.
     */
    @Nullable
    public static Beaconizer createDynamicBeaconizer(final Context context, final int major, final int minor) {
        if (!validateParams(major, minor)) {
            return null;
        }

        if (!BeaconUtil.isSupportAdvertise(context)) {
            LogManager.w("Device was not supported for advertise.");
            return null;
        }

        return new DynamicBeaconizer(context, major, minor);
    }
}
