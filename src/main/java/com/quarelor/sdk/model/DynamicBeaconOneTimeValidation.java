/*
 * Holds the result string of a one-time validation so it can cross Parcel boundaries. isValid is
 * true only when that string is exactly "Valid".
 */
package com.quarelor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DynamicBeaconOneTimeValidation implements Parcelable {

    private final String validationResult;

    /**
     * createFromParcel and newArray delegate to helper methods that call the Parcel constructor
     * and allocate the array.
     */
    public static final Parcelable.Creator<DynamicBeaconOneTimeValidation> CREATOR = new Parcelable.Creator<DynamicBeaconOneTimeValidation>() {
        public DynamicBeaconOneTimeValidation createFromParcel(Parcel p) { return readFromParcel(p); }
        public DynamicBeaconOneTimeValidation[] newArray(int size) { return newArrayOf(size); }
        public DynamicBeaconOneTimeValidation readFromParcel(Parcel p) { return new DynamicBeaconOneTimeValidation(p); }
        public DynamicBeaconOneTimeValidation[] newArrayOf(int length) { return new DynamicBeaconOneTimeValidation[length]; }
    };

    /**
     * Reads back the single string that writeToParcel writes, so the two must stay in step.
     */
    protected DynamicBeaconOneTimeValidation(Parcel p) {
        this.validationResult = p.readString();
    }

    public DynamicBeaconOneTimeValidation(String validationResult) {
        this.validationResult = validationResult;
    }

    /**
     * TextUtils.equals accepts null and is case-sensitive, so a null result or "valid" gives
     * false.
     */
    public boolean isValid() {
        return TextUtils.equals(this.validationResult, "Valid");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(this.validationResult);
    }
}
