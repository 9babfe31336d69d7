/*
 * Enforces the detection timeout as a TimerTask that BeaconService schedules every second. When a
 * run finds the deadline has passed, it stops the scan, cancels and clears the service's timer,
 * and unregisters the service. It then reports error 13 and state 9999.
 */
package jp.co.oblato.monsterstrike.beacon;

import android.util.Log;

import java.util.TimerTask;

class BeaconService$1 extends TimerTask
{
    final BeaconService service;
    final long deadline;

    BeaconService$1(BeaconService service, long deadline)
    {
        this.service = service;
        this.deadline = deadline;
    }

    /**
     * Runs on the Timer's thread; runs before the deadline do nothing.
     */
    @Override
    public void run()
    {
        // 期限を過ぎたら検出を止めてタイムアウトエラーを返す
        if (System.currentTimeMillis() >= deadline)
        {
            this.service.beaconManager.stopScan();
            this.service.timeoutTimer.cancel();
            this.service.timeoutTimer = null;
            this.service.initBeaconManager();
            Log.d("DynamicSample", "タイムアウト");
            BeaconService.setErrCode(13, 0);
            BeaconService.setNatveState(9999);
        }
    }
}
