/*
 * Listener through which an advertiser reports start success, platform failure codes and string
 * error ids.
 */
package com.quarelor.sdk.beaconizer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BeaconizerCallback {
    void onAdvertiseStarted();

    void onAdvertiseFailure(@BeaconizerAdvertiseCallbackStatus int statusCode);

    void onError(String errorId);

    @Retention(RetentionPolicy.SOURCE)
    @interface BeaconizerAdvertiseCallbackStatus {
    }
}
