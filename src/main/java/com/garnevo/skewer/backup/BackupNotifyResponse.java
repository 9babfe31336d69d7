/*
 * Holds the server's message from a backup notification reply, filled in by JSON deserialization.
 */
package com.garnevo.skewer.backup;

import com.github.gfx.static_gson.annotation.JsonSerializable;

@JsonSerializable
class BackupNotifyResponse {
    String message;

    public BackupNotifyResponse() {
    }

    public String getMessage() {
        return message;
    }
}
