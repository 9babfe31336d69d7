/*
 * Holds the claims of an API token, copied once from a builder, and turns them into JSON through
 * the shared Gson instance. toPayload returns that same JSON.
 */
package com.garnevo.skewer.token;

import com.github.gfx.static_gson.annotation.JsonSerializable;
import com.garnevo.skewer.json.XflagGson;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
@JsonSerializable
public class ApiTokenClaim {
    String subject;
    String audience;
    String issuer;
    Date issuedAt;
    Date expiresAt;
    String userId;
    String clientId;
    String scope;

    // for SGson
    ApiTokenClaim() {
    }

    ApiTokenClaim(ApiTokenClaim$Builder b) {
        subject = b.subject;
        audience = b.audience;
        issuer = b.issuer;
        // issueNow takes priority over an explicit issuedAt; if neither is set, issuedAt stays
        // null and expiresAt is left null as well.
        issuedAt = b.issueNow ? new Date() : b.issuedAt;
        if (issuedAt != null) {
            // expiresIn is counted in seconds; e.g. issuedAt at 1,000 ms and expiresIn 60 give
            // expiresAt at 61,000 ms.
            expiresAt = new Date(issuedAt.getTime() + TimeUnit.SECONDS.toMillis(b.expiresIn));
        }
        userId = b.userId;
        clientId = b.clientId;
        scope = b.scope;
    }

    public String toJson() {
        return XflagGson.GSON.toJson(this);
    }

    /** The claim as the JSON payload of a token. */
    public String toPayload() {
        return toJson();
    }
}
