/*
 * Holds a scanner and the region list manager. Requests arriving through the messenger start or
 * stop ranging by region type, while scanner callbacks feed detected beacons into each region's
 * range state. The scanner is created in onCreate, before a bind can deliver a message, and is
 * stopped in onDestroy. Scanning goes on while any region of any type is still ranged.
 */
package com.quarelor.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.quarelor.sdk.Beacon;
import com.quarelor.sdk.BeaconData;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.RangeData;
import com.quarelor.sdk.RegionManager;
import com.quarelor.sdk.service.scanner.BeaconScannerNougat;
import com.quarelor.sdk.service.scanner.IBeaconScanner;
import com.quarelor.sdk.service.scanner.ScanLifecycleCallback;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.BitterUtil;
import com.quarelor.sdk.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The service BeaconManager binds to. Its Messenger takes what = 2 (start ranging the regions of a
 * region type) and what = 3 (stop), each with a StartRMData whose times are the scan duration and
 * interval. Beacons the scanner detects go to the matching ranged regions; at the end of each scan
 * cycle every ranged region's beacons are handed to BeaconProcessorJobService.
 */
public class BeaconService extends Service implements ScanLifecycleCallback {
    private final BeaconRegionListManager regionListManager = BeaconRegionListManager.getInstance();
    private IBeaconScanner scanner;

    /**
     * A handler on the main looper processes start and stop requests one at a time, in the order
     * they arrive.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The cast happens before what is checked, so a message carrying any other object
            // throws ClassCastException, even for an unknown code.
            StartRMData data = (StartRMData) msg.obj;
            if (msg.what == 2) {
                startRanging(data);
            } else if (msg.what == 3) {
                stopRanging(data);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        scanner = new BeaconScannerNougat(this);
        scanner.setLifecycleCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        scanner.stopScan();
        super.onDestroy();
    }

    private void startRanging(StartRMData data) {
        List<BeaconRegion> regions = RegionManager.getInstance(this).getRegions(data.getRegionType());
        LogManager.i("start ranging " + regions.size() + " regions of " + data.getRegionType());
        // Each start reapplies the power mode and delays from the latest data before calling
        // startScan, whether or not a scan is already running.
        regionListManager.startRangingAll(regions);
        // High power is read again from the stored ranging mode on every start.
        scanner.setHighPower(BitterUtil.enabledHighMode(this));
        scanner.setScanDelays(data.getScanDuration(), data.getScanInterval());
        scanner.startScan();
    }

    private void stopRanging(StartRMData data) {
        regionListManager.stopRangingByType(data.getRegionType());
        // Stopping one type while another type is still ranged leaves the scanner running, with
        // the delays of the last start.
        if (regionListManager.getRangeCount() == 0) {
            scanner.stopScan();
        }
    }

    @Override
    public void onScanStarted() {
        LogManager.d("scan started.");
    }

    @Override
    public void onBeaconDetected(Beacon beacon) {
        for (BeaconRegion region : regionListManager.getRangedRegions()) {
            RangeState state = regionListManager.getRangeState(region);
            // A listed region that has no range state is skipped. A beacon that matches several
            // regions is recorded in each of them.
            if (state != null && region.matches(beacon)) {
                state.updateBeacon(beacon);
            }
        }
    }

    @Override
    public void onFakeScanStarted() {
        // Each ranged region starts its own job, even when its beacon list is empty. For example,
        // major 0x0102 and minor 3 give segment 1 and key code (2 << 16) | 3 = 131075.
        for (BeaconRegion region : regionListManager.getRangedRegions()) {
            List<BeaconData> beacons = new ArrayList<>();
            for (Beacon beacon : regionListManager.getBeacons(region)) {
                beacons.add(new BeaconData(region.getRegionId(), BeaconUtil.createSegment(beacon.getMajor()),
                        BeaconUtil.decideKeyCode(beacon.getMajor(), beacon.getMinor())));
            }
            BeaconProcessorJobService.startJob(this, new RangeData(beacons, region));
        }
    }

    @Override
    public void onScanStopped() {
        LogManager.d("scan stopped.");
    }
}
