package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.constant.IdentityType;

import java.util.Date;

/**
 * A login's token: the token, when it expires (null: the SSO's never does), how it was got and
 * when (null: now). It is cached as a Bundle.
 */
public class AccessToken {

    /**
     * The Bundle keys of the cache form: renaming one leaves earlier cached tokens unreadable.
     */
    static final String TOKEN_KEY = "token";
    static final String EXPIRES_KEY = "expires";
    static final String IDENTITY_TYPE_KEY = "identityType";
    static final String LAST_REFRESH_KEY = "lastRefresh";

    private final String token;
    private final Date expires;
    private final IdentityType identityType;
    private final Date lastRefresh;

    public AccessToken(String token, Date expires, IdentityType identityType, Date lastRefresh) {
        this.token = token;
        this.expires = expires;
        this.identityType = identityType;
        // A null lastRefresh means the time this token object is built.
        this.lastRefresh = lastRefresh != null ? lastRefresh : new Date();
    }

    /** The token a cache Bundle holds, or null when it holds none. */
    public static AccessToken createFromCache(Bundle bundle) {
        // A Bundle without the token string gives null; the other keys are read only once the
        // token is there.
        if (bundle.getString(TOKEN_KEY) == null) {
            return null;
        }
        // A missing expiry key restores a null expiry, as toCacheBundle leaves the key out for
        // one; a missing lastRefresh reads as 0 ms.
        return new AccessToken(bundle.getString(TOKEN_KEY),
                bundle.containsKey(EXPIRES_KEY) ? new Date(bundle.getLong(EXPIRES_KEY)) : null,
                IdentityType.valueOf(bundle.getString(IDENTITY_TYPE_KEY)),
                new Date(bundle.getLong(LAST_REFRESH_KEY)));
    }

    public Bundle toCacheBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString(TOKEN_KEY, token);
        // The key is left out for a null expiry rather than written as 0, so the round trip keeps
        // null.
        if (expires != null) {
            bundle.putLong(EXPIRES_KEY, expires.getTime());
        }
        // The constant's name comes back through IdentityType.valueOf, so renaming a constant
        // breaks cached tokens.
        bundle.putString(IDENTITY_TYPE_KEY, identityType.name());
        bundle.putLong(LAST_REFRESH_KEY, lastRefresh.getTime());
        return bundle;
    }
}
