/*
 * Receives the game id and session string from a successful Connect.connect call.
 */
package com.garnevo.skewer.connect;

import com.garnevo.skewer.util.XflagExceptionCallback;

public interface ConnectCallback extends XflagExceptionCallback {

    void onSuccess(String gameId, String session);
}
