/*
 * Produces signed API tokens for AuthInterceptor from a user's access token. The constructor
 * decodes the access token's payload as JSON, loads its issuer, subject and token id into a claim
 * builder, and keeps its token_secret. On each call, generate copies that builder, stamps the
 * current time, a 15-minute lifetime and the request hash, then signs the claim JSON with the
 * decoded secret through TokenUtil.sign.
 */
package com.garnevo.account.shared.net;

import android.support.annotation.Keep;
import android.support.annotation.VisibleForTesting;

import com.garnevo.account.shared.exception.UserTokenException;
import com.garnevo.account.shared.jwt.TokenUtil;
import com.garnevo.skewer.token.ApiTokenClaim$Builder;
import com.garnevo.skewer.token.TextCodec;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.token.XflagTokenHeader;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AuthorizationHeaderGenerator implements ApiTokenGenerator {
  private static final String TAG = "AuthorizationHeaderGenerator";

  private static final long tokenLifetimeSeconds = TimeUnit.MINUTES.toSeconds(15);

  private final String tokenSecret;
  private ApiTokenClaim$Builder claimBuilder = new ApiTokenClaim$Builder();

  @VisibleForTesting
  TextCodec codec = new TextCodec();

  @VisibleForTesting
  Date fixedDate;

  @VisibleForTesting
  AuthorizationHeaderGenerator(String accessToken) throws UserTokenException {
    try {
      // A payload that is not JSON, or one missing any of the keys read here, raises
      // JSONException, which is rethrown as UserTokenException so callers handle a single checked
      // type.
      JSONObject idToken = new JSONObject(TokenUtil.getPayload(accessToken));
      claimBuilder.setIssuer(idToken.getString("")).setSubject(idToken.getString("sub"))
          .setTokenId(idToken.getString("token_id"));

      tokenSecret = idToken.getString("token_secret");
    } catch (JSONException ex) {
      throw new UserTokenException(ex);
    }
  }

  public static AuthorizationHeaderGenerator getInstance(String accessToken)
      throws UserTokenException {
    return new AuthorizationHeaderGenerator(accessToken);
  }

  @Override
  public String generate(String userHash) throws XflagTokenException {
    return TokenUtil.sign(XflagTokenHeader.getDefault(), buildClaim(userHash),
        codec.decode(tokenSecret));
  }

  Date currentTime() {
    // Tests set fixedDate so that issuedAt, and therefore the signed token, can be repeated.
    if (fixedDate != null) {
      return fixedDate;
    }

    return new Date();
  }

  String buildClaim(String userHash) {
    return claimBuilder.copy().setIssuedAt(currentTime()).setExpiresIn(tokenLifetimeSeconds)
        .setRequestHash(userHash).build().toJson();
  }
}
