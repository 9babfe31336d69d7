/*
 * Holds pending BeaconData in a set, with a counter and a BtbTimer that reset() clears together.
 * It also supplies the keycode extraction a send task uses when it builds its request.
 */
package com.quarelor.sdk;

import android.support.annotation.NonNull;

import com.quarelor.sdk.utils.BtbTimer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BeaconLogTracker {

    private int count;
    private BtbTimer timer = new BtbTimer();

    /**
     * The HashSet relies on BeaconData equality, so repeated entries with the same region, segment
     * and keycode collapse into one.
     */
    private Set<BeaconData> pendingData = new HashSet<>();

    /**
     * 蓄積したBeaconDataとカウントを破棄し、タイマーをリセットします。
     */
    public synchronized void reset() {
        pendingData.clear();
        count = 0;
        timer.reset();
    }

    @NonNull
    static List<String> extractKeycodes(Collection<BeaconData> beacons) {
        if (beacons.isEmpty()) {
            return Collections.emptyList();
        }
        final List<String> branches = new ArrayList<>(beacons.size());
        for (final BeaconData beaconData : beacons) {
            branches.add(beaconData.getKeycode());
        }
        return branches;
    }
}
