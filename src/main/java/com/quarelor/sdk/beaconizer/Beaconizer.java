/*
 * Empty marker type that BeaconizerFactory returns for each advertiser it builds.
 */
package com.quarelor.sdk.beaconizer;

public interface Beaconizer {
}
