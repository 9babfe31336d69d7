package com.quarelor.sdk;

/**
 * A row of the usable_beacons table.
 */
public class UsableBeaconManager$UsableBeacon {
    private final String uuid;
    private final int major;
    private final int minor;

    /**
     * Package-private: rows are built by UsableBeaconManager's row mapper.
     */
    UsableBeaconManager$UsableBeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    /**
     * A beacon is told apart within its uuid by major and minor.
     */
    public String getBeaconId() {
        // The uuid is left out, so beacons under different uuids can share an id such as "10-3".
        return major + "-" + minor;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
