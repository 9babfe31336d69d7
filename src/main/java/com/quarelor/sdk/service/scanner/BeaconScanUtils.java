/*
 * Stateless helpers; the private constructor keeps the class from being instantiated.
 */
package com.quarelor.sdk.service.scanner;

import android.Manifest;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What a scan needs: the Bluetooth permissions, and settings for the power mode.
 */
final class BeaconScanUtils {
    private BeaconScanUtils() {
    }

    static boolean hasPermission(Context context) {
        // Both BLUETOOTH and BLUETOOTH_ADMIN must be granted; if either is missing the result is
        // false.
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
    }

    static ScanSettings createScanSettings(boolean highPower) {
        return new ScanSettings.Builder()
                .setScanMode(highPower ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
                .build();
    }
}
