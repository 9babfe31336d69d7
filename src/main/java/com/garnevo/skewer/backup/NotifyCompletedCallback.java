package com.garnevo.skewer.backup;

import com.garnevo.skewer.util.XflagExceptionCallback;

/**
 * A callback interface that notifies the result of a backup notification.
 */

public interface NotifyCompletedCallback extends XflagExceptionCallback {
    /**
     * Called when the notification is accepted by the server.
     *
     * @param message the message sent by the server.
     */
    void onSuccess(String message);
}
