/*
 * Stand-in for Google Analytics' campaign receiver (Play services, not served): it keeps the referrer
 * of an install-referrer broadcast in the app's preferences ("campaign", key "referrer"), where the
 * analytics would read the install campaign from.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
            context.getSharedPreferences("campaign", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
        }
    }
}
