/*
 * Receives the session code taken from a successful createSession response body.
 */
package com.garnevo.skewer.connect;

import com.garnevo.skewer.util.XflagExceptionCallback;

public interface CreateSessionCallback extends XflagExceptionCallback {

    void onSuccess(String code);

}
