package com.quarelor.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.RegionType;
import com.quarelor.sdk.model.RegionModel;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Beacon rules shared by the SDK. A dynamic beacon's 16-bit major and minor are read as a segment
 * (the major's upper byte) and a key number (the major's lower byte above the minor's 16 bits),
 * whose decimal string is the key code; the calculate functions give major and minor back.
 */
public class BeaconUtil {
    /**
     * The TX power measured at 1 m that an advertisement announces.
     */
    private static final byte TX_POWER = (byte) -59;

    public static String intToHex2(int value) {
        // Keeps only the low byte: 0x1AB gives "AB" and 5 gives "05".
        return String.format("%02X", value & 0xff);
    }

    /**
     * Scanning needs Android N (the scanner's level) and Bluetooth LE.
     */
    public static boolean isSupportedBeacon(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * A stored region and a model are the same region when their ids are equal: the table keys on
     * the id.
     */
    public static boolean isSameRegion(BeaconRegion region, RegionModel regionModel) {
        // Throws NullPointerException when the region's id is null.
        return region.getRegionId().equals(regionModel.getRegionId());
    }

    /**
     * The beacon payload after the company id: type 0x02, length 0x15, the UUID, major, minor
     * (big-endian) and the TX power.
     */
    public static byte[] createAdvertiseData(String uuid, int major, int minor) {
        // A malformed uuid string throws IllegalArgumentException.
        UUID id = UUID.fromString(uuid);
        // 23 bytes: 2 of header, 16 of uuid, 2 of major, 2 of minor and 1 of TX power.
        return ByteBuffer.allocate(23)
                .put((byte) 0x02).put((byte) 0x15)
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) major).putShort((short) minor)
                .put(TX_POWER)
                .array();
    }

    public static boolean isSupportOsForAdvertise() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isSupportAdvertise(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // No Bluetooth service or no adapter counts as unsupported.
        return adapter != null && adapter.isMultipleAdvertisementSupported();
    }

    public static int createSegment(int major) {
        // Upper byte of a 16-bit major: 0x1234 gives 0x12 (18).
        return major >> 8;
    }

    public static String decideKeyCode(int major, int minor) {
        // Example: major 0x1234 and minor 0x5678 give (0x34 << 16) | 0x5678 = 3430008. A minor
        // above 0xffff would overlap the major's bits.
        return String.valueOf(((major & 0xff) << 16) | minor);
    }

    public static int calculateMajorWithSegmentAndKeyNumber(int keyNumber, int segment) {
        // Inverse of decideKeyCode: key 3430008 with segment 0x12 gives 0x1234. A key at or above
        // 2^24 spills into the segment bits.
        return (segment << 8) | (keyNumber >> 16);
    }

    public static int calculateMinorWithKeyNumber(int keyNumber) {
        // The key's low 16 bits: 3430008 gives 0x5678.
        return keyNumber & 0xffff;
    }

    public static boolean isValidMajorMinor(int major, int minor) {
        // Both must fit in 16 unsigned bits, 0 to 65535.
        return major >= 0 && major <= 0xffff && minor >= 0 && minor <= 0xffff;
    }

    /**
     * Region types with a beacon type match on it; the others (beacon type 0) on the managed type.
     */
    public static boolean isRegionType(BeaconRegion region, RegionType regionType) {
        if (region.getRegionType() != regionType.getRegionType()) {
            return false;
        }
        return regionType.getBeaconType() == 0
                ? region.getManagedRegionType() == regionType.getManagedRegionType()
                : region.getBeaconType() == regionType.getBeaconType();
    }

    /**
     * Metres from the TX power at 1 m and the received RSSI (free-space path loss); -1 without a
     * reading.
     */
    public static double calculateDistance(int txPower, int rssi) {
        // An RSSI of 0 means there is no reading.
        if (rssi == 0) {
            return -1.0;
        }
        // Example: tx -59 and rssi -79 give 10^(20/20) = 10 m; an rssi equal to tx gives 1 m.
        return Math.pow(10.0, (txPower - rssi) / 20.0);
    }
}
