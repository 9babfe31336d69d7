/*
 * Describes a beacon region by id, UUID, optional major and minor numbers and three integer type
 * codes, decides whether a detected Beacon falls inside it, and travels through a Parcel. The
 * constructors turn any negative major or minor into -1, which matches() reads as a wildcard.
 * writeToParcel and the Parcel constructor must keep the same seven-field order, and equals and
 * hashCode use the same seven fields so that equal regions hash alike.
 */
package com.quarelor.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarelor.sdk.model.RegionModel;
import com.quarelor.sdk.utils.LogManager;

public class BeaconRegion implements Parcelable {
    @NonNull
    private final String regionId;
    @NonNull
    private final String uuid;
    /**
     * Either -1, meaning any value, or a number of zero or more; the constructor never stores any
     * other negative.
     */
    private final int major;
    private final int minor;

    /**
     * The three type codes are stored, parcelled and compared by equals, but matches() never reads
     * them.
     */
    private final int regionType;
    private final int managedRegionType;
    private final int beaconType;

    public BeaconRegion(@NonNull String regionId, @NonNull String uuid, int regionType, int managedRegionType, int beaconType) {
        // Passing -1 for both major and minor gives a region that matches on UUID alone.
        this(regionId, uuid, -1, -1, regionType, managedRegionType, beaconType);
    }

    public BeaconRegion(@NonNull RegionModel regionModel, int regionType, int managedRegionType, int beaconType) {
        // Only the id and UUID come from the model; major and minor become wildcards through the
        // five-argument constructor.
        this(regionModel.getRegionId(), regionModel.getUuid(), regionType, managedRegionType, beaconType);
    }

    public BeaconRegion(@NonNull String regionId, @NonNull String uuid, int major, int minor, int regionType, int managedRegionType, int beaconType) {
        this.regionId = regionId;
        this.uuid = uuid;
        // -1 means any major / minor
        if (major >= 0) {
            this.major = major;
        } else {
            this.major = -1;
        }

        if (minor >= 0) {
            this.minor = minor;
        } else {
            this.minor = -1;
        }
        this.regionType = regionType;
        this.managedRegionType = managedRegionType;
        this.beaconType = beaconType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected BeaconRegion(Parcel in) {
        this.regionId = in.readString();
        this.uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
        regionType = in.readInt();
        managedRegionType = in.readInt();
        beaconType = in.readInt();
    }

    public static final Creator<BeaconRegion> CREATOR = new Creator<BeaconRegion>() {
        @Override
        public BeaconRegion createFromParcel(Parcel in) {
            return new BeaconRegion(in);
        }

        @Override
        public BeaconRegion[] newArray(int size) {
            return new BeaconRegion[size];
        }
    };

    @NonNull
    public String getUuid() {
        return uuid;
    }

    /**
     * Returns false when the beacon, its UUID or its Bluetooth device is null. UUIDs are compared
     * ignoring case; when major and minor are both -1 that alone is a match, otherwise each number
     * that is set must equal the beacon's. Example: a region with major 3 and minor -1 matches a
     * beacon 3/9 but not 4/9. Every outcome is logged at verbose level.
     */
    public boolean matches(@Nullable Beacon beacon) {
        String reason = "not match -> reason: ";
        if (beacon != null && beacon.getUuid() != null && beacon.getBluetoothDevice() != null) {
            if (beacon.getUuid().equalsIgnoreCase(uuid)) {
                if (major != -1 || minor != -1) {
                    if ((major == -1 || beacon.getMajor() == major) && (minor == -1 || beacon.getMinor() == minor)) {
                        LogManager.v("match! -> reason: uuid, major, minor match");
                        return true;
                    } else {
                        reason += "major , minot not match";
                    }
                } else {
                    LogManager.v("match! -> reason: uuid match");
                    return true;
                }
            } else {
                reason += "uuid not equal. region_uuid: " + uuid + " / find beacon uuid:" + beacon.getUuid();
            }
        } else {
            reason += "by beacon";
        }
        // Reached only on the failure paths, with reason naming the first check that failed.
        LogManager.v(reason);
        return false;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRegionType() { return regionType; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionId);
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(regionType);
        dest.writeInt(managedRegionType);
        dest.writeInt(beaconType);
    }

    @NonNull
    public String getRegionId() {
        return regionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() instead of instanceof means a subclass instance never equals a plain
        // BeaconRegion.
        if (o == null || getClass() != o.getClass()) return false;

        BeaconRegion that = (BeaconRegion) o;

        if (major != that.major) return false;
        if (minor != that.minor) return false;
        if (regionType != that.regionType) return false;
        if (managedRegionType != that.managedRegionType) return false;
        if (beaconType != that.beaconType) return false;
        if (!regionId.equals(that.regionId)) return false;
        // UUID is compared case-sensitively here, unlike in matches(), so regions whose UUIDs
        // differ only in case are unequal yet match the same beacons.
        return uuid.equals(that.uuid);

    }

    public int getManagedRegionType() {
        return managedRegionType;
    }

    public int getBeaconType() { return beaconType; }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the multiply-by-31 pattern; int overflow simply
        // wraps.
        int result = regionId.hashCode();
        result = 31 * result + uuid.hashCode();
        result = 31 * result + major;
        result = 31 * result + minor;
        result = 31 * result + regionType;
        result = 31 * result + managedRegionType;
        result = 31 * result + beaconType;
        return result;
    }

    @Override
    public String toString() {
        return "BeaconRegion{" +
                "mRegionId='" + regionId + '\'' +
                ", mUuid='" + uuid + '\'' +
                ", mMajor=" + major +
                ", mMinor=" + minor +
                ", mRegionType=" + regionType +
                ", mManagedRegionType=" + managedRegionType +
                ", mBeaconType=" + beaconType +
                '}';
    }
}
