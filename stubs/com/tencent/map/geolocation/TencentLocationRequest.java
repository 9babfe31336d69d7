/*
 * Stand-in for the request of Tencent's location SDK: the interval between fixes.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10000L;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
