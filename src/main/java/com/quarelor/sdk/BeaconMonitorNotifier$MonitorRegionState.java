/*
 * Source-only annotation marking int values accepted as monitor region states.
 */
package com.quarelor.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BeaconMonitorNotifier$MonitorRegionState {
}
