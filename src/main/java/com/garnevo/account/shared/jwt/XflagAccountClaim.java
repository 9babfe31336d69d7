package com.garnevo.account.shared.jwt;

import android.support.annotation.NonNull;

import com.github.gfx.static_gson.annotation.JsonSerializable;
import com.garnevo.skewer.json.XflagGson;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Class to represent JWT claim (payload) of the account assertion.
 */
@JsonSerializable
public class XflagAccountClaim {
  /**
   * Subject
   */
  String subject;

  /**
   * Session ID
   */
  String sessionId;

  /**
   * Issuer
   */
  String issuer;

  /**
   * When the token is generated
   */
  Date issuedAt;

  /**
   * When the token will be expired
   */
  Date expiresAt;

  /**
   * Audience
   */
  String audience;

  /**
   * Random value for every token
   */
  String jwtId;

  /**
   * Create new claim from the builder's values
   */
  public XflagAccountClaim(XflagAccountClaim$Builder builder) {
    this.subject = builder.subject;
    this.sessionId = builder.sessionId;
    this.issuer = builder.issuer;
    this.issuedAt = builder.issueNow ? new Date() : builder.issuedAt;
    if (this.issuedAt != null) {
      this.expiresAt =
          new Date(issuedAt.getTime() + TimeUnit.SECONDS.toMillis(builder.expiresInSeconds));
    }
    this.audience = builder.audience;

    if (builder.randomJwtId) {
      this.jwtId = UUID.randomUUID().toString();
    }
  }

  /**
   * For Gson
   */
  public XflagAccountClaim() {
  }

  /**
   * Parse a JSON string and build {@link XflagAccountClaim} object.
   *
   * @param json JSON string
   * @return built {@link XflagAccountClaim} object
   */
  public static XflagAccountClaim fromJson(@NonNull String json) {
    return XflagGson.GSON.fromJson(json, XflagAccountClaim.class);
  }

  /**
   * Generate the JSON string from the {@link XflagAccountClaim} object
   *
   * @return JSON string
   */
  public String toJson() {
    return XflagGson.GSON.toJson(this);
  }
}
