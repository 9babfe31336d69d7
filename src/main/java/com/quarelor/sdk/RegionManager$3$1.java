/*
 * Runnable that delivers the stored error to the owning handler's callback through onFailure, on
 * whichever thread runs it.
 */
package com.quarelor.sdk;

class RegionManager$3$1 implements Runnable {
    final RegionManager$3 handler;
    final Throwable error;

    RegionManager$3$1(RegionManager$3 handler, Throwable error) {
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run() {
        this.handler.callback.onFailure(this.error);
    }
}
