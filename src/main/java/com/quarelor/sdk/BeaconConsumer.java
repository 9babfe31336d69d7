package com.quarelor.sdk;

import android.content.Intent;
import android.content.ServiceConnection;

public interface BeaconConsumer {
    /**
     Called once the BeaconService has been connected.
     */
    void onBeaconServiceConnect();

    /**
     Binds the BeaconService for this consumer.

     @param intent The intent of the BeaconService
     @param serviceConnection The ServiceConnection to bind with, which must be passed to
     unbindService later.
     @param mode Mode flags passed to the bind call.
     */
    boolean bindService(Intent intent, ServiceConnection serviceConnection, int mode);
    /**
     * Must be passed the same ServiceConnection that was given to bindService.
     */
    void unbindService(ServiceConnection serviceConnection);
}
