/*
 * Carries the presigned request URL and the user id returned by the backup API.
 */
package com.garnevo.skewer.backup;

import com.github.gfx.static_gson.annotation.JsonSerializable;

@JsonSerializable
public class BackupUrl {
    String userId;
    String requestUrl;

    public String getRequestUrl() {
        return requestUrl;
    }
}
