/*
 * Runs Bluetooth LE scanning as a repeating on/off cycle on the main looper. startLeScan starts a
 * scan with a fresh callback, stops it after getRealScanDuration, and, while scanRequested is
 * still true, restarts it after getRealScanPause. A separate fake-scan timer raises
 * onFakeScanStarted through the decorator and re-arms the wake-up alarm in ScanAlarmManager.
 * startScan and stopScan only flip scanRequested and start or cancel work, and every pending
 * runnable rechecks that flag before continuing. Beacons reported to the decorator while
 * scanRequested is false are cached, then flushed by a later startScan or dropped when the scan
 * cycle ends.
 */
package com.quarelor.sdk.service.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarelor.sdk.Beacon;
import com.quarelor.sdk.repositories.ConfigRepository;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.LogManager;
import com.quarelor.sdk.utils.StartUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * AndroidN(apiLevel24)以上向けのScanner
 */
@TargetApi(Build.VERSION_CODES.N)
public class BeaconScannerNougat implements IBeaconScanner {

    private static final long DEFAULT_PERIOD = TimeUnit.SECONDS.toMillis(30);
    private static final long SHORT_PERIOD = DEFAULT_PERIOD / 5;
    /**
     * On and off times in milliseconds: high power 5600 on and 800 off, start-up 4200 and 2200,
     * otherwise 10000 and 5000.
     */
    private static final long HIGH_DURATION = TimeUnit.MILLISECONDS.toMillis(5600);
    private static final long HIGH_PAUSE = TimeUnit.MILLISECONDS.toMillis(800);
    private static final long STARTUP_DURATION = TimeUnit.MILLISECONDS.toMillis(4200);
    private static final long STARTUP_PAUSE = TimeUnit.MILLISECONDS.toMillis(2200);
    private static final long LOW_DURATION = TimeUnit.SECONDS.toMillis(10);
    private static final long LOW_PAUSE = TimeUnit.SECONDS.toMillis(5);

    /**
     * scanDelay is the wait before each fake-scan event, and fakeScanDelay the wait after it
     * before the next wait starts, so with both at 3000 ms events come every 6000 ms; both also
     * set the minimum alarm interval.
     */
    private long scanDelay = TimeUnit.SECONDS.toMillis(3);
    long fakeScanDelay = TimeUnit.SECONDS.toMillis(3);

    /**
     * Replaced on every startLeScan and set to null when a scan stops, so each scan session
     * reports through its own instance.
     */
    BeaconScanCallback scanCallback;
    @NonNull
    private final Context context;

    private BluetoothLeScanner leScanner;
    private BluetoothAdapter bluetoothAdapter;

    private boolean supported;

    /**
     * Both handlers run on the main thread, so their runnables never overlap; keeping them apart
     * lets removeCallbacksAndMessages on one leave the other's cycle untouched.
     */
    final Handler realScanHandler = new Handler(Looper.getMainLooper());
    final Handler fakeScanHandler = new Handler(Looper.getMainLooper());

    /**
     * Created with no callback; setLifecycleCallback fills it in later, and until then every event
     * is ignored.
     */
    @NonNull
    final ScanLifecycleCallbackDecorator lifecycleCallbackDecorator = new ScanLifecycleCallbackDecorator(null);

    final ScanAlarmManager alarmManager;

    /**
     * scanRequested is what the caller wants, and scanning is whether a Bluetooth LE scan is
     * actually active; they differ while a scan runs out its time after stopScan.
     */
    boolean scanRequested = false;
    boolean scanning = false;
    private boolean highPower;

    /**
     * BluetoothLeScannerを使用してScan開始.
     */
    final void startLeScan() {
        // Without permission or a pending request nothing is posted, so the on/off cycle ends
        // here.
        if (!BeaconScanUtils.hasPermission(context)) {
            LogManager.w("Application had no permission for bluetooth.");
            return;
        }

        if (!scanRequested) {
            LogManager.d("Scan was Disabled");
            return;
        }

        // 必ず新規にインスタンス化
        scanCallback = new BeaconScanCallback(BeaconScannerNougat.this);

        // Dropping queued restarts and stops first keeps only one scan cycle queued on this
        // handler.
        realScanHandler.removeCallbacksAndMessages(null);
        realScanHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getBluetoothLeScanner() != null) {
                    try {
                        // The filter list is empty, so no advertisement is filtered out before it
                        // reaches scanCallback.
                        final List<ScanFilter> scanFilters = new ArrayList<>();
                        final ScanSettings scanSettings = BeaconScanUtils.createScanSettings(isHighPowerMode());
                        getBluetoothLeScanner().startScan(scanFilters, scanSettings, scanCallback);
                        // Set only after startScan returns without throwing.
                        scanning = true;
                        LogManager.i("real scan start.");

                        // The stop is queued at start, so a scan always runs for its full
                        // duration, for example 10000 ms when not starting up and not in high
                        // power.
                        realScanHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getBluetoothLeScanner() != null) {
                                    LogManager.i("real scan stop.");
                                    getBluetoothLeScanner().stopScan(scanCallback);

                                    // 再利用しないことが確実なので停止時にnullへ
                                    scanCallback.setScanner(null);
                                    scanCallback = null;
                                    scanning = false;

                                    // The next scan starts after the pause only while still
                                    // requested; otherwise the cycle ends and beacons cached since
                                    // stopScan are discarded.
                                    if (scanRequested) {
                                        realScanHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startLeScan();
                                            }
                                        }, getRealScanPause());
                                    } else {
                                        lifecycleCallbackDecorator.clearCachedBeacons();
                                    }
                                } else {
                                    LogManager.w("BluetoothLeScanner was null.");
                                }
                            }
                        }, getRealScanDuration());
                    } catch (Exception e) {
                        LogManager.e("error at bluetooth start.", e);
                    }
                } else {
                    LogManager.w("BluetoothLeScanner was null.");
                }
            }
        });
    }

    @Override
    public void setHighPower(boolean highPower) {
        this.highPower = highPower;
    }

    /**
     * Waits scanDelay and then, if still requested, raises the fake-scan event, waits
     * fakeScanDelay and calls itself again; once scanRequested is false the next timer cancels the
     * alarm instead and the chain ends.
     */
    final void scheduleFakeScan() {
        fakeScanHandler.removeCallbacksAndMessages(null);
        fakeScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanRequested) {
                    LogManager.d("start fake scan.");
                    lifecycleCallbackDecorator.onFakeScanStarted();

                    // Clearing before posting keeps only one pending step in the fake-scan chain.
                    fakeScanHandler.removeCallbacksAndMessages(null);
                    fakeScanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scanRequested) {
                                // 擬似Scanの終了時に更に次の擬似Scanを予約
                                BeaconScannerNougat.this.scheduleFakeScan();
                            }
                        }
                    }, fakeScanDelay);

                    // Re-armed at every fake-scan event, so the wake-up alarm stays in the future
                    // while the chain runs.
                    alarmManager.scheduleNextScan();
                } else {
                    alarmManager.cancelAlarm();
                }
            }
        }, scanDelay);
    }

    /**
     * Stops the active scan at once instead of waiting for its duration, then follows the same
     * restart-or-clear rule as the stop queued in startLeScan.
     */
    final void stopRealScan() {
        realScanHandler.removeCallbacksAndMessages(null);
        realScanHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getBluetoothLeScanner() != null) {
                    LogManager.i("real scan stop.");
                    getBluetoothLeScanner().stopScan(scanCallback);

                    // 再利用しないことが確実なので停止時にnullへ
                    scanCallback.setScanner(null);
                    scanCallback = null;
                    scanning = false;

                    if (scanRequested) {
                        realScanHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startLeScan();
                            }
                        }, getRealScanPause());
                    } else {
                        lifecycleCallbackDecorator.clearCachedBeacons();
                    }
                } else {
                    LogManager.w("BluetoothLeScanner was null.");
                }
            }
        });
    }

    /**
     * The scanner and adapter are looked up once here and cached; the alarm manager starts with
     * the 3000 ms defaults.
     */
    public BeaconScannerNougat(@NonNull Context context) {
        this.context = context;
        BluetoothAdapter adapter = getBluetoothAdapter();
        this.leScanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        alarmManager = new ScanAlarmManager(context, scanDelay, fakeScanDelay);

        // 接続チェック
        bluetoothAdapter = getBluetoothAdapter();
        // Support needs both the beacon check and an adapter; a disabled adapter is only logged
        // and leaves supported true.
        supported = BeaconUtil.isSupportedBeacon(this.context) && bluetoothAdapter != null;

        if (!supported) {
            LogManager.w("unsupported bluetooth.");
        } else if (!bluetoothAdapter.isEnabled()) {
            LogManager.w("bluetooth was disable.");
        }
    }

    /**
     * The scan settings use high power only when both the flag and the configured ranging mode
     * "high" agree, whereas the durations and pauses below use the flag alone.
     */
    final boolean isHighPowerMode() {
        return highPower && ConfigRepository.newInstance(context).getRangingMode().equals("high");
    }

    /**
     * The flag takes priority: with highPower set the result is 5600 ms whether or not start-up is
     * in progress; otherwise it is 4200 ms during start-up and 10000 ms after it.
     */
    final long getRealScanDuration() {
        if (StartUp.get().isStartingUp()) {
            if (highPower) {
                return HIGH_DURATION;
            } else {
                return STARTUP_DURATION;
            }
        } else {
            if (highPower) {
                return HIGH_DURATION;
            } else {
                return LOW_DURATION;
            }
        }
    }

    /**
     * Same choice as getRealScanDuration: 800 ms with highPower set, otherwise 2200 ms during
     * start-up and 5000 ms after it.
     */
    final long getRealScanPause() {
        if (StartUp.get().isStartingUp()) {
            if (highPower) {
                return HIGH_PAUSE;
            } else {
                return STARTUP_PAUSE;
            }
        } else {
            if (highPower) {
                return HIGH_PAUSE;
            } else {
                return LOW_PAUSE;
            }
        }
    }

    /**
     * Returns the cached scanner or looks it up again, and returns null when no adapter can be
     * obtained.
     */
    @Nullable
    final BluetoothLeScanner getBluetoothLeScanner() {
        if (leScanner != null) {
            return leScanner;
        }

        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) return null;
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        return leScanner;
    }

    /**
     * Caches the adapter in the field, so the second call in the constructor returns the same
     * instance without a new lookup.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
            if (bluetoothAdapter == null) {
                LogManager.w("Failed to construct a BluetoothAdapter");
            }
        }
        return bluetoothAdapter;
    }

    @Override
    public synchronized void startScan() {
        scanRequested = true;

        if (!supported) {
            LogManager.w("this device dose not support bluetooth.");
        } else {
            // If a scan is still running from before stopScan, no new scan is started; instead
            // listeners get the start event, the beacons cached while stopped, and a restarted
            // fake-scan timer.
            if (scanning) {
                LogManager.i("scan was already running.");
                lifecycleCallbackDecorator.onScanStarted();
                lifecycleCallbackDecorator.flushCachedBeacons();
                scheduleFakeScan();
            } else {
                startLeScan();
            }
        }
    }

    @Override
    public void setScanDelays(long realScanDelayMillis, long fakeScanDelayMillis) {
        this.scanDelay = realScanDelayMillis;
        this.fakeScanDelay = fakeScanDelayMillis;
        fakeScanHandler.removeCallbacksAndMessages(null);
        scheduleFakeScan();

        alarmManager.setDelays(realScanDelayMillis, fakeScanDelayMillis);
    }

    @Override
    public void setLifecycleCallback(@Nullable ScanLifecycleCallback callback) {
        synchronized (lifecycleCallbackDecorator) {
            lifecycleCallbackDecorator.setCallback(callback);
        }
    }

    @Override
    public synchronized void stopScan() {
        LogManager.i("scan stop requested.");
        scanRequested = false;

        alarmManager.cancelAlarm();
        if (!scanning) {
            realScanHandler.removeCallbacksAndMessages(null);
        } else {
            lifecycleCallbackDecorator.onScanStopped();
        }
    }

    @Nullable
    @Override
    public ScanLifecycleCallback getLifecycleCallback() {
        return lifecycleCallbackDecorator;
    }

    /**
     * Wraps the caller's callback: events are dropped when no callback is set, and beacons are
     * held back while scanning is not requested.
     */
    class ScanLifecycleCallbackDecorator implements ScanLifecycleCallback {

        @Nullable
        private ScanLifecycleCallback callback;

        /**
         * A set, so a beacon reported again while stopped is kept only once if Beacon equality
         * matches.
         */
        private final Set<Beacon> cachedBeacons;

        ScanLifecycleCallbackDecorator(@Nullable ScanLifecycleCallback callback) {
            this.cachedBeacons = new CopyOnWriteArraySet<>();
            this.callback = callback;
        }

        private void setCallback(@Nullable ScanLifecycleCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onScanStarted() {
            if (callback == null) return;

            callback.onScanStarted();
        }

        @Override
        public void onBeaconDetected(Beacon beacon) {
            // With no callback set, beacons are neither delivered nor cached.
            if (callback == null) return;

            if (scanRequested) {
                callback.onBeaconDetected(beacon);
            } else {
                // Scan停止中はキャッシュしておく
                synchronized (cachedBeacons) {
                    cachedBeacons.add(beacon);
                }
            }
        }

        @Override
        public void onFakeScanStarted() {
            if (callback == null) return;

            callback.onFakeScanStarted();
        }

        @Override
        public void onScanStopped() {
            if (callback == null) return;

            callback.onScanStopped();
        }

        void flushCachedBeacons() {
            LogManager.i("release Cached Beacons: " + cachedBeacons.size());
            // With no callback the cache is left intact for a later flush.
            if (callback == null || cachedBeacons.isEmpty()) return;

            synchronized (cachedBeacons) {
                // Timed-out beacons are skipped, but the cache is cleared completely, so they are
                // dropped as well.
                for (Beacon beacon : cachedBeacons) {
                    if (!beacon.isTimedOut()) {
                        callback.onBeaconDetected(beacon);
                    }
                }
                cachedBeacons.clear();
            }
        }

        void clearCachedBeacons() {
            LogManager.i("clear Cached Beacons");
            synchronized (cachedBeacons) {
                cachedBeacons.clear();
            }
        }
    }

}
