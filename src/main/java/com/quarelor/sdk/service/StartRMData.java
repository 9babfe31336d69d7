package com.quarelor.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarelor.sdk.RegionType;

/**
 * Parcelable holder for a region type with a start time and an end time.
 */
public class StartRMData implements Parcelable {

    private final RegionType regionType;
    private final long startTime;
    private final long endTime;

    public StartRMData(final RegionType regionType, final long startTime, final long endTime) {
        this.regionType = regionType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Fields must be read in the order writeToParcel writes them: region type, start time, end
     * time. RegionType is read with its own class loader.
     */
    protected StartRMData(final Parcel in) {
        regionType = in.readParcelable(RegionType.class.getClassLoader());
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public RegionType getRegionType() {
        return regionType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(regionType, 0);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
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
