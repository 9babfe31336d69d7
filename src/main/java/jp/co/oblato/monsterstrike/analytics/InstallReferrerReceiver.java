/*
 * Accepts broadcasts sent to this receiver and ignores each one, because onReceive has an empty
 * body.
 */
package jp.co.oblato.monsterstrike.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
