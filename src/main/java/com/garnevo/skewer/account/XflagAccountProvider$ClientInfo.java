/*
 * Holds a client id and key bytes for the account provider. The login flow sends getClientId to
 * LoginActivity, and getKey returns the array it was given.
 */
package com.garnevo.skewer.account;

import android.support.annotation.NonNull;

public class XflagAccountProvider$ClientInfo {
    private final String clientId;
    private final byte[] key;

    public XflagAccountProvider$ClientInfo(@NonNull String clientId, @NonNull byte[] xflagKey) {
        this.clientId = clientId;
        this.key = xflagKey;
    }

    public String getClientId() {
        return this.clientId;
    }

    public byte[] getKey() {
        return this.key;
    }
}
