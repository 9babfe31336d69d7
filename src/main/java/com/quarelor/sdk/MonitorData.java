/*
 * Parcelable value pairing a BeaconRegion with a flag for whether the device is inside it. The
 * flag is written as one byte, 1 or 0, and read back as true for any non-zero byte. The region
 * follows as a nested Parcelable that is read with BeaconRegion's class loader. Both sides must
 * keep this order.
 */
package com.quarelor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class MonitorData implements Parcelable {

    private final boolean inside;
    private final BeaconRegion region;

    public MonitorData(boolean inside, BeaconRegion beaconRegion) {
        this.inside = inside;
        region = beaconRegion;
    }

    protected MonitorData(Parcel in) {
        inside = in.readByte() != 0;
        region = in.readParcelable(BeaconRegion.class.getClassLoader());
    }

    public BeaconRegion getRegion() {
        return region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isInside() {
        return inside;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (inside ? 1 : 0));
        dest.writeParcelable(region, 0);
    }

    public static final Creator<MonitorData> CREATOR = new Creator<MonitorData>() {
        @Override
        public MonitorData createFromParcel(Parcel in) {
            return new MonitorData(in);
        }

        @Override
        public MonitorData[] newArray(int size) {
            return new MonitorData[size];
        }
    };
}
