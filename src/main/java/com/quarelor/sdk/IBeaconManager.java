/*
 * Contract for a beacon manager: consumers bind and unbind, range notifiers are added and removed,
 * scanning starts and stops with a boolean result, and the current notifiers, regions and
 * monitoring or ranging state can be queried.
 */
package com.quarelor.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Set;

public interface IBeaconManager {
    List<BeaconRegion> getRegions(boolean isDefaultRegions);
    void bind(@NonNull final BeaconConsumer consumer);
    void addRangeNotifier(@Nullable final BeaconRangeNotifier notifier);
    boolean startScan();
    void unbind(@NonNull final BeaconConsumer consumer);
    boolean stopScan();
    boolean removeRangeNotifier(@Nullable final BeaconRangeNotifier notifier);

    /**
     * These getters are declared non-null, so an implementation returns an empty collection rather
     * than null.
     */
    @NonNull Set<BeaconMonitorNotifier> getMonitorNotifiers();
    @NonNull  Set<BeaconRangeNotifier> getRangeNotifiers();
    @NonNull List<BeaconRegion> getMonitoredRegions();
    @NonNull List<BeaconRegion> getRangedRegions();
    boolean isMonitoring();
    boolean isRanging();
}
