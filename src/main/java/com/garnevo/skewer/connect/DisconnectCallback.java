/*
 * A one-string success hook; DisconnectApiCallback passes it the response body's reason.
 */
package com.garnevo.skewer.connect;

import com.garnevo.skewer.util.XflagExceptionCallback;

public interface DisconnectCallback extends XflagExceptionCallback {

    void onSuccess(String gameId);

}
