package com.quarelor.sdk;

import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.utils.SingleArgFunction;

class RegionManager$2 implements SingleArgFunction<ServiceRegion> {
    final RegionManager regionManager;
    final int beaconType;

    RegionManager$2(RegionManager regionManager, int beaconType) {
        this.regionManager = regionManager;
        this.beaconType = beaconType;
    }

    @Override
    public void apply(ServiceRegion serviceRegion) {
        // Every fetched service region is synced as region type 100 with managed type 1; the
        // fetch holds one beacon type, so only stored regions of that type can be stale.
        this.regionManager.syncRegions(serviceRegion.getRegionModels(), 100, 1, this.beaconType);
    }
}
