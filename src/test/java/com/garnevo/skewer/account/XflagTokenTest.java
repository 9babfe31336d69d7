/*
 * Unit tests for the token layer: reading an ID token into an XflagAccount, generating an API
 * token from an account, and mapping error bodies from the token endpoint to XflagTokenException
 * codes. Tokens are built and checked with the shared TokenUtil, so the test signs with the known
 * KEY and SECRET. fromTokenCode turns a parse into a single number, which lets one assertEquals
 * cover each failure case.
 */
package com.garnevo.skewer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnevo.account.shared.ObfuscatedSigner;
import com.garnevo.account.shared.jwt.TokenUtil;
import com.garnevo.skewer.token.TextCodec;
import com.garnevo.skewer.token.TokenSigner;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.token.XflagTokenHeader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class XflagTokenTest {
    private static final byte[] KEY = "client key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SECRET = "account secret".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns 0 when the token parses; otherwise returns the code of the XflagTokenException that
     * was thrown.
     */
    private static int fromTokenCode(String token, byte[] key) {
        try {
            XflagAccount.fromToken(token, new ObfuscatedSigner(key));
            return 0;
        } catch (XflagTokenException e) {
            return e.getCode();
        }
    }

    @Test
    public void idTokenIsReadOnlyWhenSignedWithTheGivenKey() throws Exception {
        // The account secret goes into the payload through TextCodec, the same encoding
        // XflagAccount reads back.
        String payload = "{\"sub\":\"player\",\"iat\":1700000000,\"session_id\":\"s\",\"secret\":\""
                + new TextCodec().encode(SECRET) + "\"}";
        String token = TokenUtil.sign(XflagTokenHeader.getDefault(), payload, KEY);

        JsonObject account = JsonParser.parseString(
                XflagAccount.fromToken(token, new ObfuscatedSigner(KEY)).toJson()).getAsJsonObject();
        assertEquals("player", account.get("sub").getAsString());
        assertEquals(1700000000L, account.get("iat").getAsLong());
        assertEquals(101, fromTokenCode(token, "another key".getBytes(StandardCharsets.UTF_8)));
        // Cutting from the last '.' onward removes the signature part, and this must fail with the
        // same code as a wrong key.
        assertEquals(101, fromTokenCode(token.substring(0, token.lastIndexOf('.')), KEY));
    }

    @Test
    public void apiTokenClaimsTheRequestHashAndIsSignedWithTheAccountSecret() throws Exception {
        XflagAccount account = XflagAccount.fromJson("{\"sub\":\"player\",\"aud\":\"client\",\"session_id\":\"s\","
                + "\"client_id\":\"client\",\"secret\":\"" + new TextCodec().encode(SECRET) + "\"}");
        // generate signs with the account's own secret, not with a client key, as the verification
        // below checks.
        String token = account.generate("request-hash");

        assertTrue(TokenUtil.verifySignature(token, new TokenSigner(SECRET)));
        JsonObject claim = JsonParser.parseString(TokenUtil.getPayload(token)).getAsJsonObject();
        // The request hash is expected under user_id, and the session id is expected under
        // client_id.
        assertEquals("request-hash", claim.get("user_id").getAsString());
        assertEquals("player", claim.get("subject").getAsString());
        assertEquals("client", claim.get("audience").getAsString());
        assertEquals("s", claim.get("client_id").getAsString());
        // The lifetime is checked as a difference (expires_at minus issued_at = 900 seconds), so
        // the test does not depend on the clock.
        assertEquals(900, claim.get("expires_at").getAsLong() - claim.get("issued_at").getAsLong());
    }

    private static XflagTokenException fromBody(String body) {
        return XflagTokenException.fromErrorResponse(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void errorBodiesMapToTheirCodes() {
        // For invalid_user the description alone becomes the message, and the code is read through
        // getErrorCode.
        XflagTokenException user = fromBody("{\"error\":\"invalid_user\",\"error_description\":\"gone\"}");
        assertEquals(104, user.getErrorCode());
        assertEquals("gone", user.getMessage());
        XflagTokenException forbidden = fromBody("{\"error\":\"forbidden\",\"error_description\":\"no\"}");
        assertEquals(102, forbidden.getCode());
        // For other errors the message joins the error and description fields.
        assertEquals("error: forbidden description: no", forbidden.getMessage());
        // An empty object gives code 3, and so does the HTML body; for the HTML body the
        // JSONException from parsing is kept as the cause.
        assertEquals(3, fromBody("{}").getCode());
        XflagTokenException html = fromBody("<html>bad gateway</html>");
        assertEquals(3, html.getCode());
        assertTrue(html.getCause() instanceof JSONException);
    }
}
