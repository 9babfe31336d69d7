/*
 * Failure handler that posts the error to callback on BeaconManager.mainHandler, and posts nothing
 * when callback is null.
 */
package com.quarelor.sdk;

import com.quarelor.sdk.utils.SingleArgFunction;

class RegionManager$3 implements SingleArgFunction<Throwable> {
    BeaconCallback callback;

    @Override
    public void apply(Throwable error) {
        if(this.callback != null) {
            BeaconManager.mainHandler.post(new RegionManager$3$1(this, error));
        }
    }
}
