/*
 * Process-wide singleton holding a MonitorState per monitored region and a RangeState per ranged
 * region, in two concurrent maps keyed by region equality. Starting a region always replaces any
 * existing state with a fresh one. Stopping removes every region that BeaconUtil.isRegionType
 * matches for the given type. Getters hand out copies of key sets and beacon lists, so callers can
 * iterate while the maps change.
 */
package com.quarelor.sdk.service;

import android.support.annotation.Nullable;

import com.quarelor.sdk.Beacon;
import com.quarelor.sdk.BeaconRegion;
import com.quarelor.sdk.RegionType;
import com.quarelor.sdk.utils.BeaconUtil;
import com.quarelor.sdk.utils.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the monitor state and the range state of the regions that are
 * currently monitored or ranged.
 */
public class BeaconRegionListManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BeaconRegionListManager instance = new BeaconRegionListManager();

    private final Map<BeaconRegion, MonitorState> monitorStates = new ConcurrentHashMap<>();
    private final Map<BeaconRegion, RangeState> rangeStates = new ConcurrentHashMap<>();

    private BeaconRegionListManager() {
    }

    public static BeaconRegionListManager getInstance() {
        return instance;
    }

    public int getMonitorCount() {
        return monitorStates.size();
    }

    public List<BeaconRegion> stopMonitoringByType(final RegionType regionType) {
        List<BeaconRegion> removed = new ArrayList<>();
        // The lock only excludes other code that locks this same map; ConcurrentHashMap's own
        // operations do not take it. Matches are collected first and removed in a second pass.
        synchronized (monitorStates) {
            for (BeaconRegion region : monitorStates.keySet()) {
                if (BeaconUtil.isRegionType(region, regionType)) {
                    removed.add(region);
                }
            }

            for (BeaconRegion reg : removed) {
                monitorStates.remove(reg);
                LogManager.d("stop monitoring with uuid:" + reg.getUuid());
            }
        }
        // Returns the removed regions, or an empty list when none matched.
        return removed;
    }

    public void startMonitoring(final BeaconRegion region) {
        // Replacing rather than keeping the entry resets inside, last-seen time and not-found
        // count for a restarted region.
        if (monitorStates.containsKey(region)) {
            monitorStates.remove(region);
        }

        monitorStates.put(region, new MonitorState());
        LogManager.d("start monitoring with uuid:" + region.getUuid());
    }

    public void startMonitoringAll(final List<BeaconRegion> regions) {
        for (BeaconRegion reg : regions) {
            startMonitoring(reg);
        }
    }

    public int getRangeCount() {
        return rangeStates.size();
    }

    public void startRanging(final BeaconRegion region) {
        if (rangeStates.containsKey(region)) {
            rangeStates.remove(region);
        }
        // As with monitoring, re-ranging a region discards its previously ranged beacons.
        rangeStates.put(region, new RangeState());
        LogManager.d("start ranging with uuid:" + region.getUuid());
    }

    public void stopRangingByType(final RegionType regionType) {
        List<BeaconRegion> removed = new ArrayList<>();
        synchronized (rangeStates) {
            for (BeaconRegion region : rangeStates.keySet()) {
                if (BeaconUtil.isRegionType(region, regionType)) {
                    removed.add(region);
                }
            }

            for (BeaconRegion reg : removed) {
                LogManager.d("stop ranging with uuid:" + reg.getUuid());
                rangeStates.remove(reg);
            }
        }
    }

    public void startRangingAll(final List<BeaconRegion> regions) {
        for (BeaconRegion reg : regions) {
            startRanging(reg);
        }
    }

    @Nullable
    public MonitorState getMonitorState(final BeaconRegion region) {
        return monitorStates.get(region);
    }

    /**
     * Return a copy of the list of regions currently being "monitored" (could be
     * in or out)
     *
     * @return list of monitored regions
     */
    public List<BeaconRegion> getMonitoredRegions() {
        // The copy is a snapshot, so later starts and stops do not change it.
        return new ArrayList<>(monitorStates.keySet());
    }

    @Nullable
    public RangeState getRangeState(final BeaconRegion region) {
        return rangeStates.get(region);
    }

    /**
     * Return a copy of the list of regions currently being "ranged"
     *
     * @return list of ranged regions
     */
    public List<BeaconRegion> getRangedRegions() {
        return new ArrayList<>(rangeStates.keySet());
    }

    public List<Beacon> getBeacons(@Nullable final BeaconRegion region) {
        final RangeState rangeState = region != null ? rangeStates.get(region) : null;
        // Timed-out beacons are filtered out and the rest sorted nearest first by
        // RangeState.getBeacons. A null or unranged region yields an empty immutable list.
        return rangeState != null
            ? new ArrayList<>(rangeState.getBeacons())
            : Collections.<Beacon>emptyList();
    }
}
