package com.quarelor.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarelor.sdk.RegionType;

/**
 * Parcelable holder for a region type with a scan duration and a scan interval.
 */
public class StartRMData implements Parcelable {

    private final RegionType regionType;
    private final long scanDuration;
    private final long scanInterval;

    public StartRMData(final RegionType regionType, final long scanDuration, final long scanInterval) {
        this.regionType = regionType;
        this.scanDuration = scanDuration;
        this.scanInterval = scanInterval;
    }

    /**
     * Fields must be read in the order writeToParcel writes them: region type, scan duration, scan
     * interval. RegionType is read with its own class loader.
     */
    protected StartRMData(final Parcel in) {
        regionType = in.readParcelable(RegionType.class.getClassLoader());
        scanDuration = in.readLong();
        scanInterval = in.readLong();
    }

    public RegionType getRegionType() {
        return regionType;
    }

    public long getScanDuration() {
        return scanDuration;
    }

    public long getScanInterval() {
        return scanInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(regionType, 0);
        dest.writeLong(scanDuration);
        dest.writeLong(scanInterval);
    }

    /**
     * Parcelable needs this public static CREATOR field. The two helper methods only delegate to
     * the constructor and the array allocation.
     */
    public static final Creator<StartRMData> CREATOR = new Creator<StartRMData>() {
        public StartRMData createStartRMData(final Parcel in) {
            return new StartRMData(in);
        }

        public StartRMData[] newStartRMDataArray(final int size) {
            return new StartRMData[size];
        }

        @Override
        public StartRMData createFromParcel(final Parcel in) {
            return createStartRMData(in);
        }

        @Override
        public StartRMData[] newArray(final int size) {
            return newStartRMDataArray(size);
        }
    };
}
