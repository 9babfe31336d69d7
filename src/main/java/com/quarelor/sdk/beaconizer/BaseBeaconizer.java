/*
 * Base for Bluetooth LE beacon advertisers: startAdvertising picks the first stored managed region
 * matching this instance's beacon type, lazily obtains the system Bluetooth adapter and its LE
 * advertiser, and starts advertising manufacturer data that packs the region UUID with the fixed
 * major and minor. Outcomes go back through the optional BeaconizerCallback. Lookup or hardware
 * problems arrive via onError, and the advertiser's asynchronous result arrives through
 * AdvertiseCallbackImpl, which also updates the shared starting and advertising flags.
 * ManagedRegionFetchCallback lets a region fetch result trigger startAdvertising, falling back to
 * already stored regions when the fetch fails.
 */
package com.quarelor.sdk.beaconizer;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarelor.sdk.BeaconCallback;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.RegionManager;
import com.quarelor.sdk.RegionType;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.LogManager;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
abstract class BaseBeaconizer implements Beaconizer {
    /**
     * Package-visible so ManagedRegionFetchCallback can query stored regions when a fetch fails.
     */
    final RegionManager regionManager;

    @Nullable
    private BeaconRegion managedRegion;
    private final Context context;

    @Nullable
    private BluetoothLeAdvertiser advertiser;

    @Nullable
    private BluetoothAdapter bluetoothAdapter;
    @Nullable
    BeaconizerCallback callback;

    @Nullable
    private AdvertiseCallback advertiseCallback;
    /**
     * Fixed for the instance's lifetime; BeaconizerFactory only builds instances with both values
     * in 0..0xFFFF.
     */
    private final int major, minor;
    /**
     * Selects which managed regions qualify in the lookup; the shown subclasses pass 3 or 4.
     */
    final int beaconType;
    /**
     * Cleared by both advertise outcomes and by a fetch failure with no stored region; advertising
     * becomes true only in onStartSuccess.
     */
    boolean starting = false;
    boolean advertising = false;
    private boolean enabled;

    BaseBeaconizer(Context context, final int major, final int minor, int beaconType) {
        this.context = context;
        this.major = major;
        this.minor = minor;
        this.regionManager = RegionManager.getInstance(context);
        this.beaconType = beaconType;
        this.enabled = true;
    }

    /**
     * Looks up the first managed region for this beaconizer's beacon type; an empty lookup reports
     * "NotFoundManagedBeaconRegion" and nothing is advertised.
     */
    final void startAdvertising() {
        // Queries managed-region kind 2 combined with this beacon type; only the first match is
        // used, so with several stored regions the order returned by RegionManager decides which
        // UUID is advertised.
        List<BeaconRegion> regions = regionManager.getRegions(RegionType.getManagedRegion(2, beaconType));
        managedRegion = regions.isEmpty() ? null : regions.get(0);
        if (null == managedRegion) {
            if (null != this.callback)
                this.callback.onError("NotFoundManagedBeaconRegion");
            return;
        }

        // Null when there is no adapter or the adapter offers no LE advertiser.
        final BluetoothLeAdvertiser advertiser = getAdvertiser();
        if (null == advertiser) {
            if (null != this.callback) {
                this.callback.onError("DeviceNotSupportAdvertise");
            }
            return;
        }

        LogManager.i("start advertising, using UUID: " + managedRegion.getUuid() + "/ major-minor:" + major + "-" + minor);

        // A fresh callback for each start, holding this instance so the asynchronous result
        // updates its flags and listener.
        this.advertiseCallback = new AdvertiseCallbackImpl(this);

        LogManager.i("start advertising, using UUID: " + createAdvertiseData(managedRegion).getServiceUuids() + "/ major-minor:" + major + "-" + minor);

        // Returns at once; success or failure arrives later through advertiseCallback. The
        // advertise data is built again here, separately from the log line above.
        advertiser.startAdvertising(
                createAdvertiseSettings(),
                createAdvertiseData(managedRegion),
                this.advertiseCallback
        );
    }

    @Nullable
    private BluetoothLeAdvertiser getAdvertiser() {
        // Cached after the first non-null lookup; a null result is retried on the next call.
        if (null != this.advertiser) {
            return this.advertiser;
        }

        final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (null == bluetoothAdapter) {
            return null;
        }

        this.advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();

        return this.advertiser;
    }

    @Nullable
    private BluetoothAdapter getBluetoothAdapter() {
        if (null != this.bluetoothAdapter) {
            return this.bluetoothAdapter;
        }

        // The adapter is cached the same way; getAdapter yields null on devices without Bluetooth.
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();

        return this.bluetoothAdapter;
    }

    @NonNull
    protected AdvertiseData createAdvertiseData(@NonNull BeaconRegion beaconRegion) {
        // Only manufacturer-specific data is advertised, under manufacturer id 0x004c, with
        // payload bytes built by BeaconUtil from the region UUID and this instance's major and
        // minor.
        return new AdvertiseData.Builder()
                .addManufacturerData(0x004c,
                        BeaconUtil.createAdvertiseData(beaconRegion.getUuid(), major, minor))
                .build();
    }

    @NonNull
    protected AdvertiseSettings createAdvertiseSettings() {
        // Low-latency mode at medium power; a timeout of 0 keeps advertising until it is stopped,
        // and the advertisement is connectable.
        return new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .setTimeout(0)
                .setConnectable(true)
                .build();
    }

    /**
     * Both fields must be assigned before either handler runs, since onFailure uses callback
     * without a null check.
     */
    static class ManagedRegionFetchCallback implements BeaconCallback<Boolean> {
        BaseBeaconizer beaconizer;
        BeaconizerCallback callback;

        @Override
        public void onSuccess(Boolean result) {
            beaconizer.startAdvertising();
        }

        @Override
        public void onFailure(Throwable e) {
            // A failed fetch still allows advertising from regions stored earlier; only when none
            // exist is the error reported and starting cleared.
            LogManager.w("ManagedRegionFetch Failure", e);
            List<BeaconRegion> list = beaconizer.regionManager.getRegions(RegionType.getManagedRegion(2, beaconizer.beaconType));
            if (list.isEmpty()) {
                this.callback.onError("ManagedBeaconRegionFetchFailure");
                beaconizer.starting = false;
            } else {
                beaconizer.startAdvertising();
            }
        }
    }

    /**
     * Bridges the platform's asynchronous advertise result to the owner's flags and listener.
     */
    static class AdvertiseCallbackImpl extends AdvertiseCallback {
        final BaseBeaconizer owner;

        AdvertiseCallbackImpl(BaseBeaconizer owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            // Flags are updated before the listener is called, so the listener already sees the
            // final state.
            owner.starting = false;
            owner.advertising = false;

            if (null != owner.callback) {
                owner.callback.onAdvertiseFailure(errorCode);
            }
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            owner.starting = false;
            owner.advertising = true;

            if (null != owner.callback) {
                owner.callback.onAdvertiseStarted();
            }
        }
    }
}
