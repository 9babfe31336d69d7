/*
 * Runnable that reports success by calling the handler's callback with true when it runs.
 */
package com.quarelor.sdk;

class RegionManager$4$1 implements Runnable {
    final RegionManager$4 handler;

    RegionManager$4$1(RegionManager$4 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.callback.onSuccess(true);
    }
}
