package com.quarelor.sdk;

import android.support.annotation.NonNull;

/**
 * Callbacks to be used when monitoring state changes occur.
 * <p>BeaconMonitorNotifierの各メソッドはリージョン範囲の変化によって呼び出されます。</p>
 */
public interface BeaconMonitorNotifier {

    /**
     * モニタリング開始時にこのメソッドが呼び出される。
     * @param region モニタリング開始を行うリージョン
     */
    void onStartMonitoring(@NonNull final BeaconRegion region);

    /**
     * BeaconRegionに入った際に呼び出される。
     * @param beaconRegion 入った範囲属性
     */
    void onEnterRegion(BeaconRegion beaconRegion);

    /**
     * BeaconRegionから出た際に呼び出される。
     * @param beaconRegion 出た範囲属性
     */
    void onExitRegion(BeaconRegion beaconRegion);

    /**
     * リージョンの状態が判定された際に呼び出される。
     * @param state リージョンの状態
     * @param region 判定されたリージョン
     */
    void onDetermineState(@BeaconMonitorNotifier$MonitorRegionState final int state, @NonNull final BeaconRegion region);
}
