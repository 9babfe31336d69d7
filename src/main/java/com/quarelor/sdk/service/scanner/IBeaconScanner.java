/*
 * Operations for a beacon scanner: start, stop, scan delays, high-power mode and a scan lifecycle
 * listener.
 */
package com.quarelor.sdk.service.scanner;

import android.support.annotation.Nullable;

public interface IBeaconScanner {
    void startScan();

    void setScanDelays(long scanDelay, long fakeScanDelay);

    void setLifecycleCallback(@Nullable ScanLifecycleCallback lifecycleCallback);

    @Nullable
    ScanLifecycleCallback getLifecycleCallback();

    void setHighPower(boolean highPower);

    void stopScan();
}
