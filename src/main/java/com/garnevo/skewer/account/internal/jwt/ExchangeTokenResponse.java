/*
 * Holds the token type and ID token read from a JSON token-exchange reply; fromJson parses it with
 * the shared Gson instance.
 */
package com.garnevo.skewer.account.internal.jwt;

import com.github.gfx.static_gson.annotation.JsonSerializable;
import com.garnevo.skewer.json.XflagGson;

@JsonSerializable
public class ExchangeTokenResponse {
    String tokenType;

    String idToken;

    public static ExchangeTokenResponse fromJson(final String json) {
        return XflagGson.gson.fromJson(json, ExchangeTokenResponse.class);
    }

    public String getIdToken() { return idToken; }
}
