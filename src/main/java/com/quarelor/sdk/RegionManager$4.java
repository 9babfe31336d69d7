/*
 * Success handler that syncs the fetched regions as region type 102 under its managedRegionType
 * for every beacon type (-1), and then, if a callback is set, posts a true result to
 * BeaconManager.mainHandler.
 */
package com.quarelor.sdk;

import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.utils.SingleArgFunction;

class RegionManager$4 implements SingleArgFunction<ServiceRegion> {
    int managedRegionType;
    BeaconCallback callback;
    RegionManager regionManager;

    @Override
    public void apply(ServiceRegion serviceRegion) {
        this.regionManager.syncRegions(serviceRegion.getRegionModels(), 102, this.managedRegionType, -1);
        if(this.callback != null) {
            BeaconManager.mainHandler.post(new RegionManager$4$1(this));
        }
    }
}
