/*
 * Holds the fixed endpoints, client id, redirect URI and scope string for the login.
 * retrieveConfiguration fetches no discovery document: it builds an
 * AuthorizationServiceConfiguration from the stored endpoints and hands it to the callback at once
 * with a null error.
 */
package com.garnevo.skewer.account.internal;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import net.openid.appauth.AuthorizationServiceConfiguration;

@Keep
public class IdentityProvider {

    private Uri authEndpoint;
    private Uri tokenEndpoint;
    private Uri registrationEndpoint;
    private Uri redirectUri;
    private String clientId;
    private String scopes;

    @VisibleForTesting
    IdentityProvider(IdentityProvider$Builder builder) {
        this.authEndpoint = builder.authEndpoint;
        this.tokenEndpoint = builder.tokenEndpoint;
        this.registrationEndpoint = builder.registrationEndpoint;
        this.clientId = builder.clientId;
        this.redirectUri = builder.redirectUri;
        // Joins scopes with spaces, as the OAuth scope parameter expects: ["openid", "profile"]
        // becomes "openid profile". The Builder always supplies at least "openid".
        this.scopes = TextUtils.join(" ", builder.scopes);
    }


    @NonNull
    public Uri getTokenEndpoint() {
        return tokenEndpoint;
    }

    /**
     * The callback runs on the caller's thread before this method returns, and the exception
     * argument is always null.
     */
    public void retrieveConfiguration(AuthorizationServiceConfiguration.RetrieveConfigurationCallback callback) {
        final AuthorizationServiceConfiguration result =
                new AuthorizationServiceConfiguration(authEndpoint, tokenEndpoint, registrationEndpoint);
        callback.onFetchConfigurationCompleted(result, null);
    }

    public String getClientId() {
        return clientId;
    }

    @NonNull
    public Uri getRedirectUri() {
        return redirectUri;
    }

    @NonNull
    public String getScopes() {
        return this.scopes;
    }
}
