/*
 * Keeps the latest sighting of each beacon in a region, identified by uuid, major and minor.
 * updateBeacon replaces an earlier sighting in place or appends a new one. getBeacons returns the
 * beacons that have not timed out, sorted nearest first by distance estimated from tx power and
 * RSSI.
 */
package com.quarelor.sdk.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quarelor.sdk.Beacon;
import com.quarelor.sdk.utils.BeaconUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the beacons ranged in a region and sorts them by their distance
 * relative to us.
 */
public class RangeState {

    /**
     * Copy-on-write, so iteration in getBeacons sees a snapshot while updates continue.
     */
    private final List<Beacon> beacons = new CopyOnWriteArrayList<>();

    /**
     * A linear scan; TextUtils.equals treats two null uuids as equal.
     */
    private static int indexOf(@NonNull final List<Beacon> list, @NonNull final Beacon b) {
        if (list.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            Beacon other = list.get(i);
            if (TextUtils.equals(other.getUuid(), b.getUuid())
                    && other.getMajor() == b.getMajor() && other.getMinor() == b.getMinor()) {
                return i;
            }
        }

        return -1;
    }

    public List<Beacon> getBeacons() {
        final List<Beacon> result = new ArrayList<>();
        // The lock is not taken by updateBeacon, which relies on the list's own copy-on-write
        // safety.
        synchronized (beacons) {
            for (Beacon b : beacons) {
                if (!b.isTimedOut()) {
                    result.add(b);
                }
            }
        }
        // Sorted ascending by estimated distance, so the nearest beacon comes first.
        Collections.sort(result, new BeaconComparator());
        return result;
    }

    public void updateBeacon(@NonNull final Beacon b) {
        int index = indexOf(beacons, b);
        if (index < 0) {
            beacons.add(b);
        } else {
            // Replacing in place keeps the list free of duplicates for one uuid, major and minor.
            beacons.set(index, b);
        }
    }

    private class BeaconComparator implements Comparator<Beacon> {
        @Override
        public int compare(final Beacon lhs, final Beacon rhs) {
            // Distance is recomputed on every comparison from the beacon's current tx power and
            // RSSI.
            double lhsDistance = BeaconUtil.calculateDistance(lhs.getTxPower(), lhs.getRssi());
            double rhsDistance = BeaconUtil.calculateDistance(rhs.getTxPower(), rhs.getRssi());
            if (lhsDistance > rhsDistance) {
                return 1;
            }
            if (rhsDistance > lhsDistance) {
                return -1;
            }
            return 0;
        }
    }
}
