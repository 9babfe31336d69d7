/*
 * Handles a broadcast by checking beacon support and then for a beacon manager built from the
 * application context, and logs whether a wake-up completed or was ignored. It changes no state
 * and starts nothing.
 */
package com.quarelor.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarelor.sdk.BeaconManager;
import com.quarelor.sdk.IBeaconManager;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.LogManager;

public class StartupBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!BeaconUtil.isSupportedBeacon(context)) {
            return;
        }

        IBeaconManager beaconManager = BeaconManager.getInstance(context.getApplicationContext());
        if (beaconManager == null) {
            LogManager.w("can not instance create.");
            return;
        }

        String message;
        // While ranging, completion is logged only when the intent's wakeup extra is true, and
        // otherwise nothing is logged; when not ranging, the ignored message is logged whatever
        // the extra holds.
        if (beaconManager.isRanging()) {
            boolean wakeup = intent.getBooleanExtra("wakeup", false);
            if (!wakeup) {
                return;
            }
            message = "wake up completed.";
        } else {
            message = "wake up ignored.";
        }
        LogManager.i(message);
    }
}
