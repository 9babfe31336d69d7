/*
 * Account state, read and written as JSON with Gson, that signs short-lived API tokens for
 * requests. The first six fields map to standard JWT claim names. An account is built from plain
 * JSON, from a signed token whose signature is checked before its payload is parsed, or from a
 * delegated token's JSON, which remaps claims and re-encodes the secret with a signer. generate
 * then signs fresh claims with the decoded secret, and toJson gives the form that fromJson reads
 * back.
 */
package com.garnevo.skewer.account;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.github.gfx.static_gson.annotation.JsonSerializable;
import com.google.gson.annotations.SerializedName;
import com.garnevo.account.shared.jwt.TokenUtil;
import com.garnevo.account.shared.net.ApiTokenGenerator;
import com.garnevo.skewer.json.XflagGson;
import com.garnevo.skewer.token.ApiTokenClaim$Builder;
import com.garnevo.skewer.token.TextCodec;
import com.garnevo.skewer.token.TokenSigner;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.token.XflagTokenHeader;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@Keep
@JsonSerializable
public class XflagAccount implements ApiTokenGenerator {
    @SerializedName("iss")
    public String issuer;
    @SerializedName("sub")
    String subject;
    @SerializedName("aud")
    String audience;
    @SerializedName("iat")
    Date issuedAt;
    @SerializedName("exp")
    Date expiresAt;
    @SerializedName("jti")
    String jwtId;

    String sessionId;
    String[] roles;
    String clientId;
    String accessToken;
    String refreshToken;
    String secret;
    /**
     * Prepare account from the JSON of a delegated token
     *
     * @param audience Audience of the new account
     * @param delegatedTokenJson JSON of the delegated token
     * @param signer Signer applied to the delegated token's secret
     * @return Account object which is capable to issue jwt token
     */
    public static XflagAccount fromDelegatedTokenJson(@NonNull String audience, @NonNull String delegatedTokenJson, @NonNull TokenSigner signer){
        // If parsing yields null, the field reads below throw NullPointerException.
        XflagAccount token = XflagGson.GSON.fromJson(delegatedTokenJson, XflagAccount.class);
        XflagAccount account = new XflagAccount();
        account.audience = audience;
        // The claims shift: the delegated token's audience becomes this account's issuer, and its
        // issuer becomes the client id.
        account.issuer = token.audience;
        account.subject = token.subject;
        account.clientId = token.issuer;
        // The token id is kept both as session id and as jwt id.
        account.sessionId = token.jwtId;
        account.secret = signer.encodeWithKey(token.secret);
        account.jwtId = token.jwtId;
        return account;
    }

    public static XflagAccount fromJson(@NonNull String jsonString) {
        return XflagGson.GSON.fromJson(jsonString, XflagAccount.class);
    }

    public static XflagAccount fromToken(@NonNull String token, @NonNull TokenSigner signer) throws XflagTokenException {
        if (!TokenUtil.verifySignature(token, signer)) {
            // Code 101 means the signature does not match; in that case no payload is parsed.
            throw new XflagTokenException(101, "signature not match");
        }
        return fromJson(TokenUtil.getPayload(token));
    }

    /**
     * Fifteen minutes, so 900 seconds: the lifetime given to every generated token.
     */
    private static final int TOKEN_LIFETIME_SECONDS = (int)TimeUnit.MINUTES.toSeconds(15);
    
    public String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public String generate(String userHash) throws XflagTokenException {
        // The sessionId fills the clientId claim and the clientId fills scope. The stored secret
        // is decoded with TextCodec to get the signing key, and the token is issued now and
        // expires after TOKEN_LIFETIME_SECONDS.
        return TokenUtil.sign(XflagTokenHeader.getDefault(),
                new ApiTokenClaim$Builder()
                        .subject(subject)
                        .audience(audience)
                        .userId(userHash)
                        .clientId(sessionId)
                        .issueNow(true)
                        .expiresIn(TOKEN_LIFETIME_SECONDS)
                        .scope(clientId)
                        .build()
                        .toPayload(),
                new TextCodec().decode(secret));
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String toJson(){
        return XflagGson.GSON.toJson(this);
    }
}
