/*
 * Assembles an IdentityProvider. The constructor seeds the "openid" scope and takes the
 * authorization and token endpoints from Environment, and the caller sets the client id and
 * redirect URI. registrationEndpoint is never assigned here, so it stays null. The fields are
 * package-visible so that the IdentityProvider constructor can read them.
 */
package com.garnevo.skewer.account.internal;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.garnevo.skewer.net.Environment;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IdentityProvider$Builder {
    Uri authEndpoint;
    Uri tokenEndpoint;
    Uri registrationEndpoint;
    List<String> scopes;
    Uri redirectUri;
    String clientId;

    public IdentityProvider$Builder() {
        // Because this runs first, "openid" is always the first scope. Adding "email" later yields
        // "openid email".
        addScope("openid");

        this.authEndpoint = Uri.parse(Environment.getAuthEndpoint());
        this.tokenEndpoint = Uri.parse(Environment.getTokenEndpoint());
    }

    /**
     * Creates the list lazily under the builder's lock, so concurrent addScope calls share one
     * list.
     */
    private synchronized List<String> getScopeList() {
        if (this.scopes == null) {
            this.scopes = new ArrayList<String>();
        }

        return this.scopes;
    }
    public IdentityProvider$Builder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @NonNull
    public IdentityProvider build() {
        return new IdentityProvider(this);
    }

    public IdentityProvider$Builder setRedirectUri(String uriStr) {
        this.redirectUri = Uri.parse(uriStr);
        return this;
    }

    public IdentityProvider$Builder addScope(String scope) {
        getScopeList().add(scope);
        return this;
    }
}
