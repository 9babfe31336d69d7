package com.quarelor.sdk;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * ビーコンを受信する際に、ユーザーが挙動を設定するためのインターフェース。
 *
 *
 * @see IBeaconManager#addRangeNotifier(BeaconRangeNotifier)
 */
public interface BeaconRangeNotifier {
    /**
     * ユーザーがViewまたはActivityにて挙動を書く。
     *
     * @param beacons   BeaconData(ビーコンのデータ)
     * @param beaconRegion ビーコンを受信したリージョン
     * @see BeaconData
     */
    void didRangeBeaconsInRegion(@NonNull final List<BeaconData> beacons, @NonNull final BeaconRegion beaconRegion);

}
