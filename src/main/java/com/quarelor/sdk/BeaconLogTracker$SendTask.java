/*
 * Runnable that posts one batch of BeaconData keycodes for a region to the BeaconTrack endpoint
 * through BitterHttpDispatcher. On an IOException it reschedules itself on
 * BeaconManager.scheduler. Because the same instance is rescheduled, its retry count carries over
 * across attempts.
 */
package com.quarelor.sdk;

import android.content.Context;

import com.quarelor.sdk.data.http.BitterHttpDispatcher;
import com.quarelor.sdk.data.http.BitterHttpDispatcher$BitterHttpParameterList;
import com.quarelor.sdk.data.http.BitterHttpDispatcher$ParameterBuilder;
import com.quarelor.sdk.utils.LogManager;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

class BeaconLogTracker$SendTask implements Runnable {

        private Context context;
        private Collection<BeaconData> beaconData;
        /**
         * Counts failed attempts. Only this task instance changes it, since each retry reschedules
         * this same object.
         */
        private int retryCount;
        private BeaconRegion region;

        BeaconLogTracker$SendTask(Context context, Collection<BeaconData> beaconData, BeaconRegion region) {
            this.context = context;
            this.beaconData = beaconData;
            this.region = region;
        }

        /**
         * BeaconDataをHttpでサーバへ送信します。
         */
        @Override
        public void run() {
            // Null or empty data sends nothing and schedules no retry.
            if (beaconData != null && !beaconData.isEmpty()) {
                LogManager.i("send beacon track log.");
                try {
                    // Parameters combine the defaults, the region id as the belong value, the
                    // extracted keycodes as branches, and first-boot, first-install and device
                    // UUID values.
                    final BitterHttpDispatcher$BitterHttpParameterList parameterList = new BitterHttpDispatcher$ParameterBuilder(this.context)
                            .addDefaults()
                            .addBelong(region.getRegionId())
                            .addBranches(BeaconLogTracker.extractKeycodes(beaconData))
                            .addFirstBoot()
                            .addFirstInstall()
                            .addDeviceUuid()
                            .toParameterList();

                    BitterHttpDispatcher.post(this.context, "BeaconTriggerProvider/BeaconTrack", parameterList, true);
                } catch (IOException e) {
                    LogManager.w("log send failure.");
                    // Retry count after the increment: failures 1 to 3 reschedule the task one
                    // minute later, and failure 4 stops. At most four attempts run in total.
                    this.retryCount = this.retryCount + 1;
                    if (retryCount <= 3) {
                        LogManager.w("log send retry... after 1s");
                        BeaconManager.scheduler.schedule(this, 1, TimeUnit.MINUTES);
                    }
                }

            } else {
                LogManager.i("not send log, because beacon data was empty.");
            }
        }
    }
