package com.quarelor.sdk;

import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.utils.SingleArgFunction;

class RegionManager$2 implements SingleArgFunction<ServiceRegion> {
    final RegionManager regionManager;

    RegionManager$2(RegionManager regionManager) {
        this.regionManager = regionManager;
    }

    @Override
    public void apply(ServiceRegion serviceRegion) {
        // Every fetched service region is synced as region type 100 with managed type 1.
        this.regionManager.syncRegions(serviceRegion.getRegionModels(), 100, 1);
    }
}
