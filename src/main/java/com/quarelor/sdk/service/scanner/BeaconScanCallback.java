/*
 * Keeps a reference to its scanner. Each result is parsed into a Beacon, given the result's RSSI
 * and passed to the scanner's lifecycle decorator. Calling setScanner(null) turns the callback
 * into a no-op without unregistering it.
 */
package com.quarelor.sdk.service.scanner;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.Nullable;

import com.quarelor.sdk.Beacon;
import com.quarelor.sdk.utils.LogManager;

import java.util.List;

/**
 * Turns one scan window's results into beacons for its scanner's lifecycle callback; after the
 * window the scanner is cleared and later results are dropped.
 */
class BeaconScanCallback extends ScanCallback {
    @Nullable
    private BeaconScannerNougat scanner;

    BeaconScanCallback(BeaconScannerNougat scanner) {
        this.scanner = scanner;
    }

    void setScanner(@Nullable BeaconScannerNougat scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        ScanRecord record = result.getScanRecord();
        // A result without a scan record is dropped, since parsing needs its raw bytes.
        if (scanner == null || record == null) {
            return;
        }
        Beacon beacon = Beacon.parseBeacon(result.getDevice(), record.getBytes());
        // An advertisement that parseBeacon does not recognise gives null and is ignored.
        if (beacon == null) {
            return;
        }
        beacon.setRssi(result.getRssi());
        scanner.lifecycleCallbackDecorator.onBeaconDetected(beacon);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            // Batched results take the same path one by one, so the null checks apply to each
            // result.
            onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // A failure is only logged. The scanner is not told, so no lifecycle callback follows it.
        LogManager.w("scan failed: " + errorCode);
    }
}
