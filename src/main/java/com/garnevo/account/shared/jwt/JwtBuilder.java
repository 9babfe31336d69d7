package com.garnevo.account.shared.jwt;

import android.support.annotation.NonNull;

import com.garnevo.skewer.token.TextCodec;
import com.garnevo.skewer.token.TokenSigner;
import com.garnevo.skewer.token.XflagTokenHeader;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

public class JwtBuilder {
  private static final String TAG = "JwtBuilder";

  private static final int tokenLifetimeSeconds = (int) TimeUnit.MINUTES.toSeconds(15);

  public static String getAssertionType() {
    return "urn:ietf:params:oauth:client-assertion-type:jwt-bearer";
  }

  /**
   * Generate a signed JWT assertion for the account.
   *
   * @param audience Audience of the claim
   * @param subject Subject and session ID of the claim
   * @param signer  TokenSigner used to sign the token
   * @return JWT string generated, or null if signing fails
   */
  public static String createTokenRequestJwt(@NonNull String audience,
      @NonNull String subject, @NonNull TokenSigner signer) {
    XflagTokenHeader tokenHeader = XflagTokenHeader.getDefault();
    XflagAccountClaim payload = new XflagAccountClaim$Builder()
        .setSubject(subject)
        .setSessionId(subject)
        .setAudience(audience)
        .setRandomJwtId(true)
        .setIssueNow(true)
        .setExpiresIn(tokenLifetimeSeconds)
        .build();

    try {
      TextCodec codec = new TextCodec();
      String serializedTokenHeader = codec.encode(tokenHeader.toJson());
      String serializedPayload = codec.encode(payload.toJson());

      return TokenUtil.join(serializedTokenHeader, serializedPayload,
          signer.sign(tokenHeader.getAlgorithm(),
              TokenUtil.join(serializedTokenHeader, serializedPayload)));
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      // Signing failed
      return null;
    }
  }
}
