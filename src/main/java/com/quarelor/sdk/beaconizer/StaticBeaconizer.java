package com.quarelor.sdk.beaconizer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * Advertises with beacon type 3 for the managed-region lookup; visible only within this package.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StaticBeaconizer extends BaseBeaconizer {
    StaticBeaconizer(Context context, final int major, final int minor) {
        super(context, major, minor, 3);
    }
}
