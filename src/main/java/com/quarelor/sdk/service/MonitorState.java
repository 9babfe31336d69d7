package com.quarelor.sdk.service;

import com.quarelor.sdk.BeaconManager;

/**
 * A simple state to track if beacons matching a region are detected as being
 * "inside".
 */
public class MonitorState {

    private boolean inside = false;

    /** The last time we saw the beacons matching the region, or not positive if not seen. */
    private long lastSeenTime = -1;

    /** The number of times the region was not found. */
    private long notFoundCount = 0;

    /**
     * Marks this state as "seen" at the current time. Updates {@link #lastSeenTime},
     * and returns whether we hadn't seen the state before (i.e. transitioned from
     * not seen to seen).
     *
     * @return {@code true} if state was not seen before this call, {@code false} otherwise
     */
    public boolean markSeen() {
        lastSeenTime = System.currentTimeMillis();
        if (!inside) {
            inside = true;
            return true;
        }
        return false;
    }

    /**
     * Returns whether this state has expired. A state has expired if it was marked
     * as "seen", but it was not seen again before {@link BeaconManager#expirationMillis} passed.
     *
     * @return {@code true} if expired, {@code false} otherwise
     */
    public boolean checkExpired() {
        // lastSeenTime is -1 before the first sighting and 0 after expiry, and both fail the > 0
        // test. For example, with expirationMillis at 10000 and a sighting at t=0, a check at
        // t=10001 expires the state.
        if (inside && lastSeenTime > 0
                && (System.currentTimeMillis() - lastSeenTime) > BeaconManager.expirationMillis) {
            inside = false;
            lastSeenTime = 0;
            return true;
        }
        return false;
    }

    /**
     * Return whether the state is marked as inside. Returns {@code false}
     * once the state has expired.
     *
     * @return whether this state is inside a region
     */
    public boolean isInside() {
        // Reading this can change the state, because checkExpired clears inside once the time has
        // passed.
        return inside && !checkExpired();
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void incrementNotFound() {
        notFoundCount++;
    }

    /**
     * True only at exactly 5. The count is never reset here, so a sixth increment makes this false
     * again.
     */
    public boolean isNotFoundThresholdReached() {
        return notFoundCount == 5;
    }

    @Override
    public String toString() {
        return "MonitorState{"
            + "mIsInside=" + inside
            + ", mLastSeenTime=" + lastSeenTime
            + ", mNotFoundCount=" + notFoundCount
            + '}';
    }
}
