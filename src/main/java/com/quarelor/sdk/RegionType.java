/*
 * Immutable triple of region type, managed region type and beacon type. The fixed constants are
 * what RegionManager.getRegions matches against, the two factory methods map raw codes onto those
 * constants, and Parcelable support writes the three ints in field order.
 */
package com.quarelor.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class RegionType implements Parcelable {
    public static final RegionType SERVICE_DEFAULT = new RegionType(100, 1, 1);
    public static final RegionType SERVICE_SECONDARY = new RegionType(100, 1, 2);
    /**
     * Each parcel read builds a new object, which is never one of the shared constants.
     */
    public static final Parcelable.Creator<RegionType> CREATOR = new Parcelable.Creator<RegionType>() {
        public RegionType createFromParcel(Parcel source) {
            return new RegionType(source);
        }

        public RegionType[] newArray(int size) {
            return new RegionType[size];
        }
    };
    public static final RegionType BEACON_SCAN = new RegionType(101, 1, 0);
    public static final RegionType MANAGED_DEFAULT = new RegionType(102, 1, 0);
    public static final RegionType MANAGED_TYPE_3 = new RegionType(102, 2, 3);
    public static final RegionType MANAGED_TYPE_4 = new RegionType(102, 2, 4);
    public static final RegionType MANAGED_TYPE_3_ZERO = new RegionType(102, 3, 0);
    /**
     * The default regions are the service's default beacon type, the custom ones its secondary
     * (dynamic) type; monitoring runs on the default regions.
     */
    public static final RegionType DEFAULT = SERVICE_DEFAULT;
    public static final RegionType CUSTOM = SERVICE_SECONDARY;
    public static final RegionType MONITOR = SERVICE_DEFAULT;
    private final int regionType;
    private final int managedRegionType;
    private final int beaconType;

    /**
     * Private, so new values come only from the constants here or from a Parcel.
     */
    private RegionType(int regionType, int managedRegionType, int beaconType) {
        this.regionType = regionType;
        this.managedRegionType = managedRegionType;
        this.beaconType = beaconType;
    }

    /**
     * Reads the three ints in the order writeToParcel writes them; changing one side means
     * changing the other.
     */
    protected RegionType(Parcel in) {
        this.regionType = in.readInt();
        this.managedRegionType = in.readInt();
        this.beaconType = in.readInt();
    }

    @NonNull
    public static RegionType getManagedRegion(int managedRegionType, int beaconType) {
        switch (managedRegionType) {
            case 1:
                return MANAGED_DEFAULT;
            case 2:
                if (beaconType == 3) {
                    return MANAGED_TYPE_3;
                } else if (beaconType == 4) {
                    return MANAGED_TYPE_4;
                } else {
                    return MANAGED_DEFAULT;
                }
            case 3:
                return MANAGED_TYPE_3_ZERO;
            default:
                return MANAGED_DEFAULT;
        }
    }

    @NonNull
    public static RegionType getServiceRegion(int beaconType) {
        if (beaconType == 2) {
            return SERVICE_SECONDARY;
        } else {
            return SERVICE_DEFAULT;
        }
    }

    public int getRegionType() {
        return this.regionType;
    }

    public int getManagedRegionType() {
        return this.managedRegionType;
    }

    public int getBeaconType() {
        return this.beaconType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RegionType{" +
                "mRegionType=" + regionType +
                ", mManagedRegionType=" + managedRegionType +
                ", mBeaconType=" + beaconType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.regionType);
        dest.writeInt(this.managedRegionType);
        dest.writeInt(this.beaconType);
    }
}
