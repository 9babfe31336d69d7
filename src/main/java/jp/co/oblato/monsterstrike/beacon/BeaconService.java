/*
 * Runs one beacon detection pass through the SDK and reports the outcome to native code.
 * bindManager initialises the SDK and registers this object; onBeaconServiceConnect then starts a
 * scan and a 10-second timeout watcher. The first non-empty ranging result whose region type is 2
 * sends up to ten beacons through setBeaconData and then sets state 2. Both the result path and
 * the timeout path stop the scan, cancel the timer and unregister through initBeaconManager. A
 * failed start, like the timeout, ends with setErrCode and state 9999.
 */
package jp.co.oblato.monsterstrike.beacon;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quarelor.sdk.BeaconConsumer;
import com.quarelor.sdk.BeaconData;
import com.quarelor.sdk.BeaconManager;
import com.quarelor.sdk.BeaconRangeNotifier;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.IBeaconManager;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.StartUp;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class BeaconService extends Service implements BeaconConsumer, BeaconRangeNotifier {
    IBeaconManager beaconManager = null;
    /**
     * Example: connecting at time T makes T+10000 the deadline, and the once-a-second check ends
     * the pass at the first run at or after that.
     */
    private final long timeoutMillis = 10 * 1000;
    /** アクティビティ格納用 */
    static Activity activity;
    private static boolean forceCreate = true;
    /**
     * Static, so the flag is shared across instances; it is reset on each connect and set once a
     * result has been delivered.
     */
    private static boolean detectionFinished;

    /**
     * Cleared to null by every path that ends a pass.
     */
    Timer timeoutTimer;

    /**
     * The object is built directly rather than by the system, so the application context is
     * attached by hand to give it a base Context.
     */
    public BeaconService(Activity activity) {
        this.activity = activity;
        attachBaseContext(this.activity.getApplicationContext());
    }


    /**
     * Beacon 処理の停止
     * BeaconManager からこのサービスの登録を解除する
     */
    final void initBeaconManager() {
        // The instance is fetched again instead of using the field, so unregistering works even
        // when the field was never set.
        beaconManager = BeaconManager.getInstance(activity.getApplicationContext());
        if (beaconManager != null) {
            beaconManager.removeRangeNotifier(this);
            beaconManager.unbind(this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * State 9999 marks failure and state 2 marks beacons delivered; both follow the error or data
     * calls that come before them.
     */
    public native static void setNatveState(int code);
    public native static void setErrCode(int code, int subCode);
    public native static void setBeaconData(String uuid, String major, String minor);

    /**
     * BeaconManager 接続時に呼ばれる
     * タイムアウト監視を開始し、検出を始める
     */
    @Override
    public void onBeaconServiceConnect() {
        detectionFinished = false;

        beaconManager = BeaconManager.getInstance(activity.getApplicationContext());

        if (beaconManager != null) {
            // The timer starts before the scan so the timeout also covers a scan that starts but
            // finds nothing.
            final long timeoutTime = System.currentTimeMillis() + timeoutMillis;

            timeoutTimer = new Timer();
            // 1秒ごとにタイムアウトを確認する
            BeaconService$1 task = new BeaconService$1(this, timeoutTime);

            // A delay of 0 makes the first check run at once, and later checks come every 1000 ms.
            timeoutTimer.schedule(task, 0, 1000);

            // 検出を開始する
            if (beaconManager.startScan()) {
                Log.d("DynamicSample", "検出処理開始");
            } else {
                // 開始できなかった場合は検出を停止してエラーを返す
                beaconManager.stopScan();
                timeoutTimer.cancel();
                timeoutTimer = null;
                initBeaconManager();

                setErrCode(20, 3);

                setNatveState(9999);
            }
        }
    }


    /**
     * RANGING結果
     * 検出したビーコンのデータ（最大10件）をネイティブ側に渡して検出を終える
     */
    @Override
    public void didRangeBeaconsInRegion(@NonNull List<BeaconData> list, @NonNull BeaconRegion beaconRegion) {
        // Drops callbacks that arrive after a result was delivered, until the next connect resets
        // the flag.
        if(detectionFinished) {
            return;
        }
        int beaconCnt = 0;
        BeaconData beacon;
        // Data is forwarded only for a non-empty list whose region returns 2 from getBeaconType(). A non-empty
        // list for any other region is neither forwarded nor logged.
        if (!list.isEmpty() && 2 == beaconRegion.getBeaconType()) {
            Iterator<BeaconData> iterator = list.iterator();
            // Stops at ten beacons even when the list is longer, and any extra beacons are
            // dropped.
            while (iterator.hasNext() && beaconCnt < 10) {
                beacon = iterator.next();
                Log.d("DynamicSample", "beaconCnt: " + beaconCnt);
                Log.d("DynamicSample", "ダイナミックビーコン発見");
                // The keycode is parsed as an int, so a non-numeric keycode throws
                // NumberFormatException here.
                Log.d("DynamicSample", "major: " + BeaconUtil.calculateMajorWithSegmentAndKeyNumber(Integer.parseInt(beacon.getKeycode()), beacon.getSegment()));
                Log.d("DynamicSample", "minor: " + BeaconUtil.calculateMinorWithKeyNumber(Integer.parseInt(beacon.getKeycode())));
                Log.d("DynamicSample", "region uuid: " + beaconRegion.getUuid());
                setBeaconData(beaconRegion.getUuid(),
                        String.valueOf(BeaconUtil.calculateMajorWithSegmentAndKeyNumber(Integer.parseInt(beacon.getKeycode()), beacon.getSegment())),
                        String.valueOf(BeaconUtil.calculateMinorWithKeyNumber(Integer.parseInt(beacon.getKeycode()))));
                beaconCnt++;
            }
            // Set before stopping so that callbacks still in flight return at the guard.
            detectionFinished = true;
            // 検出を止める
            beaconManager.stopScan();
            // タイムアウト監視を止める
            timeoutTimer.cancel();
            // 検出停止時の処理
            timeoutTimer = null;
            initBeaconManager();
            // Sent after every setBeaconData call, so native code has all the data when it sees
            // state 2.
            setNatveState(2);
        } else if(list.isEmpty()) {
            Log.d("DynamicSample", "検出中...");
        }
    }

    /**
     * SDK を初期化し、BeaconManager にこのサービスを登録する
     */
    public void bindManager() {
        // The SDK is initialised before the manager is requested.
        StartUp.init(activity.getApplication());

        // 取得できなかった場合は forceCreate を指定して再取得する
        beaconManager = BeaconManager.getInstance(activity.getApplicationContext());
        // forceCreate is true and is not changed in this class, so a null first result always
        // triggers the forced retry.
        if (beaconManager == null) {
            if (forceCreate) {
                beaconManager = BeaconManager.getInstance(activity.getApplicationContext(), forceCreate);
            }
        }

        if (beaconManager != null) {
            // Registration as both consumer and range notifier; if both lookups return null,
            // nothing is bound and no pass starts.
            beaconManager.bind(this);
            beaconManager.addRangeNotifier(this);
        }
    }
}
