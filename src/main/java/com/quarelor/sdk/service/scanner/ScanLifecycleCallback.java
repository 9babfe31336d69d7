/*
 * Listener for scan start and stop, the periodic fake-scan event, and each beacon that is
 * delivered.
 */
package com.quarelor.sdk.service.scanner;

import com.quarelor.sdk.Beacon;

public interface ScanLifecycleCallback {
    /**
     * Scan開始イベント
     */
    void onScanStarted();

    void onBeaconDetected(Beacon beacon);

    /**
     * 擬似Scan開始イベント
     */
    void onFakeScanStarted();

    /**
     * Scan停止イベント
     */
    void onScanStopped();
}
