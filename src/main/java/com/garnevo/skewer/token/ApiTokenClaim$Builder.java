package com.garnevo.skewer.token;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Mutable, with no synchronization; build can be called repeatedly, and each issueNow build reads
 * the clock again.
 */
public class ApiTokenClaim$Builder {
    String subject;
    String audience;
    /**
     * Default issuer, kept unless overwritten; copy carries it over too.
     */
    String issuer = "https://api.platform.example";
    boolean issueNow;
    Date issuedAt;
    long expiresIn;
    String userId;
    String clientId;
    String scope;

    /**
     * Shallow copy: the issuedAt Date object is shared between both builders, so mutating it
     * affects both.
     */
    public ApiTokenClaim$Builder copy() {
        ApiTokenClaim$Builder b = new ApiTokenClaim$Builder();
        b.subject = subject;
        b.audience = audience;
        b.issuer = issuer;
        b.issueNow = issueNow;
        b.issuedAt = issuedAt;
        b.expiresIn = expiresIn;
        b.userId = userId;
        b.clientId = clientId;
        b.scope = scope;
        return b;
    }

    /**
     * Set expire time in second from issue time
     *
     * @param expiresIn Expire seconds from issued at
     * @return this object
     * @see #issuedAt(Date)
     * @see #issueNow(boolean)
     */
    public ApiTokenClaim$Builder expiresIn(long expiresIn) {
        // Negative values are stored as given and would put expiresAt before issuedAt.
        this.expiresIn = expiresIn;
        return this;
    }

    public ApiTokenClaim$Builder subject(@NonNull String subject) {
        this.subject = subject;
        return this;
    }

    /**
     * Set Issue date to specific time. To set issue date to now, call {@link #issueNow(boolean)}
     *
     * @param date issued at
     * @return this object
     * @see #issueNow(boolean)
     */
    public ApiTokenClaim$Builder issuedAt(@NonNull Date date) {
        this.issuedAt = date;
        return this;
    }

    /**
     * Issue date to now
     *
     * @param shouldIssue whether issue date set to now
     * @return this object
     * @see #issuedAt(Date)
     */
    public ApiTokenClaim$Builder issueNow(boolean shouldIssue) {
        this.issueNow = shouldIssue;
        return this;
    }

    /**
     * Set Audience for token
     *
     * @param audience target audience allowed
     * @return this object
     */
    public ApiTokenClaim$Builder audience(@NonNull String audience) {
        this.audience = audience;
        return this;
    }

    /**
     * Never returns null; missing fields simply stay null in the claim.
     */
    @NonNull
    public ApiTokenClaim build() {
        return new ApiTokenClaim(this);
    }

    /**
     * Set user id for app context
     *
     * @param userId Token user id, used when user wants to authorize to App
     * @return this object
     */
    public ApiTokenClaim$Builder userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Set client id for token
     *
     * @param clientId client id
     * @return this object
     */
    public ApiTokenClaim$Builder clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Set scope for token authorization
     *
     * @param scope what scope will allow
     * @return this object
     */
    public ApiTokenClaim$Builder scope(String scope) {
        this.scope = scope;
        return this;
    }
}
