/*
 * Parcelable value pairing a list of BeaconData with a BeaconRegion. The list is written as a
 * typed list and then the region, and the Parcel constructor reads them back in that same order
 * using BeaconData.CREATOR and BeaconRegion's class loader.
 */
package com.quarelor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RangeData implements Parcelable {
    private final List<BeaconData> beacons;
    private final BeaconRegion region;

    public RangeData(List<BeaconData> beacons, BeaconRegion region) {
        // Copies the caller's list, so later changes to that list do not reach this object. A null
        // list throws NullPointerException.
        this.beacons = new ArrayList<>(beacons);
        this.region = region;
    }

    protected RangeData(Parcel in) {
        beacons = in.createTypedArrayList(BeaconData.CREATOR);
        region = in.readParcelable(BeaconRegion.class.getClassLoader());
    }

    public List<BeaconData> getBeacons() {
        // Returns the internal list itself, not a copy, so changes made through it are seen by
        // this object.
        return beacons;
    }

    public BeaconRegion getRegion() {
        return region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(beacons);
        dest.writeParcelable(region, 0);
    }

    public static final Creator<RangeData> CREATOR = new Creator<RangeData>() {
        @Override
        public RangeData createFromParcel(Parcel in) {
            return new RangeData(in);
        }

        @Override
        public RangeData[] newArray(int size) {
            return new RangeData[size];
        }
    };
}
