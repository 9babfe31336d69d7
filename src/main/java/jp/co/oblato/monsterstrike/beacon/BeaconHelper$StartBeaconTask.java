/*
 * Starts beacon setup once an AsyncTask has run on the main thread, using the static activity and
 * service that BeaconHelper holds. The background step does nothing, so onPostExecute does all the
 * work.
 */
package jp.co.oblato.monsterstrike.beacon;

import android.os.AsyncTask;

import com.quarelor.sdk.BeaconServiceHelper;

public class BeaconHelper$StartBeaconTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    /**
     * If location permission is missing, the result arrives through
     * BeaconHelper.onRequestPermissionsResult, which calls startUp again.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        // 位置情報サービスの利用を許可されている場合
        if (BeaconServiceHelper.allowedPermission(BeaconHelper.activity)) {
            // bindManager()でセットアップ開始
            BeaconHelper.beaconService.bindManager();
        } else {
            // 利用が許可されていない場合
            BeaconServiceHelper.requestPermissionIfNeeded(BeaconHelper.activity);
        }
    }
}
