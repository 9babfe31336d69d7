/*
 * Per-consumer record in BeaconManager; started flags whether onBeaconServiceConnect already ran.
 */
package com.quarelor.sdk;

class BeaconManager$ConsumerInfo {

        final BeaconManager manager;
        public boolean started;

        BeaconManager$ConsumerInfo(BeaconManager manager) {
            this.manager = manager;
            started = false;
        }
    }
