/*
 * Immutable value holding a region id, a segment number and a keycode that can cross process
 * boundaries as a Parcelable and compares by value. Equality and hashing cover all three fields.
 * Sets of BeaconData therefore keep one entry per distinct triple, as the pending set in
 * BeaconLogTracker does.
 */
package com.quarelor.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class BeaconData implements Parcelable {

    @NonNull
    private final String regionId;
    private final int segment;
    @NonNull
    private final String keycode;

    /**
     * Reads fields in the order writeToParcel writes them: string, int, string. Changing one side
     * without the other assigns values to the wrong fields.
     */
    protected BeaconData(Parcel in) {
        regionId = in.readString();
        segment = in.readInt();
        keycode = in.readString();
    }

    public BeaconData(@NonNull String regionId, int segment, @NonNull String keycode) {
        this.regionId = regionId;
        this.segment = segment;
        this.keycode = keycode;
    }

    @NonNull
    public String getRegionId() {
        return regionId;
    }

    @NonNull
    public int getSegment() {
        return segment;
    }

    @NonNull
    public String getKeycode() {
        return keycode;
    }

    // --- Parcelable ---- //

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionId);
        dest.writeInt(segment);
        dest.writeString(keycode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconData that = (BeaconData) o;

        // Segment is compared first as the cheap int check. The two strings are non-null by
        // contract, so equals is called on them directly.
        if (segment != that.segment) return false;
        return regionId.equals(that.regionId)
                && keycode.equals(that.keycode);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix: result = 31*(31*regionId.hash + segment) + keycode.hash. It
        // stays consistent with equals because it uses the same three fields.
        int result = regionId.hashCode();
        result = 31 * result + segment;
        result = 31 * result + keycode.hashCode();
        return result;
    }

    @Override
    public String toString() {return "BeaconData{" +
            "mRegionId='" + regionId + '\'' +
            ", mSegment=" + segment +
            ", mKeycode='" + keycode + '\'' +
            '}';
    }

    public static final Creator<BeaconData> CREATOR = new Creator<BeaconData>() {
        @Override
        public BeaconData createFromParcel(Parcel in) {
            return new BeaconData(in);
        }

        @Override
        public BeaconData[] newArray(int size) {
            return new BeaconData[size];
        }
    };
}
