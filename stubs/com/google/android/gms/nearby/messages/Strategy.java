/*
 * Stand-in for Google Play services' Nearby Strategy (not served): how long and how far messages
 * go. Every client of the stand-in is in range and its messages do not expire.
 */
package com.google.android.gms.nearby.messages;

public class Strategy {
    public static final int DISTANCE_TYPE_DEFAULT = 0;

    public static class Builder {
        public Builder setTtlSeconds(int ttlSeconds) {
            return this;
        }

        public Builder setDistanceType(int distanceType) {
            return this;
        }

        public Strategy build() {
            return new Strategy();
        }
    }
}
