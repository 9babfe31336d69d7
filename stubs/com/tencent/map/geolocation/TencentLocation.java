/*
 * Stand-in for a fix of Tencent's location SDK: an Android Location, isMockGps 1 for a mock fix.
 */
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
    private final Location location;

    TencentLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public int isMockGps() {
        return location.isFromMockProvider() ? 1 : 0;
    }
}
