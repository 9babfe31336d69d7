/*
 * Hands every broadcast it receives, with the same context and intent, to a
 * CampaignTrackingReceiver held in a field.
 */
package jp.co.oblato.monsterstrike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class InstallReceiver extends BroadcastReceiver {
    CampaignTrackingReceiver campaignReceiver = new CampaignTrackingReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        campaignReceiver.onReceive(context, intent);
    }
}
