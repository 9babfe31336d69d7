/* Stand-in for Tapjoy's TJConnectListener (not served). */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectFailure();

    void onConnectSuccess();
}
