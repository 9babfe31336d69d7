/*
 * Mutable builder whose setters return this for chaining; build hands the builder itself to the
 * XflagAccountClaim constructor, which reads these package-private fields directly.
 */
package com.garnevo.account.shared.jwt;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * Builder for {@link XflagAccountClaim}.
 */
public class XflagAccountClaim$Builder {
    String issuer = "https://api.platform.example";
    String subject;
    String sessionId;
    String audience;
    boolean randomJwtId;
    boolean issueNow;
    /**
     * Left at zero, the claim's expiresAt equals its issuedAt.
     */
    long expiresInSeconds;
    /**
     * No setter assigns this, so with issueNow false the claim gets neither an issue time nor an
     * expiry unless same-package code sets it.
     */
    Date issuedAt;

    public XflagAccountClaim$Builder setExpiresIn(long seconds) {
      this.expiresInSeconds = seconds;
      return this;
    }

    public XflagAccountClaim$Builder setSubject(String subject) {
      this.subject = subject;
      return this;
    }

    public XflagAccountClaim$Builder setRandomJwtId(boolean randomJwtId) {
      this.randomJwtId = randomJwtId;
      return this;
    }

    @NonNull
    public XflagAccountClaim build() {
      return new XflagAccountClaim(this);
    }

    public XflagAccountClaim$Builder setSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public XflagAccountClaim$Builder setIssueNow(boolean issueNow) {
      this.issueNow = issueNow;
      return this;
    }

    public XflagAccountClaim$Builder setAudience(String audience) {
      this.audience = audience;
      return this;
    }
}
