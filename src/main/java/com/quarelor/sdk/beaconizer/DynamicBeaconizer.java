package com.quarelor.sdk.beaconizer;

import android.content.Context;

/**
 * Advertises with beacon type 4 for the managed-region lookup.
 */
public class DynamicBeaconizer extends BaseBeaconizer {
    public DynamicBeaconizer(Context context, int major, int minor) {
        super(context, major, minor, 4);
    }
}
