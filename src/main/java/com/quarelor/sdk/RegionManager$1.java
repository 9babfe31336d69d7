/*
 * Failure callback for a service-region fetch: it logs the error as a warning and changes no
 * stored regions.
 */
package com.quarelor.sdk;

import com.quarelor.sdk.utils.LogManager;
import com.quarelor.sdk.utils.SingleArgFunction;

class RegionManager$1 implements SingleArgFunction<Throwable> {
    final RegionManager regionManager;

    RegionManager$1(RegionManager regionManager) {
        this.regionManager = regionManager;
    }

    @Override
    public void apply(Throwable error) {
        LogManager.w("ServiceBeacon Fetch Failure.\n" + error);
    }
}
