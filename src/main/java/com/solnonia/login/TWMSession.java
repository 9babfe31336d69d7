package com.solnonia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.solnonia.login.Request.Callback;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.utils.L;

/**
 * The login SDK's session: its session server, the login request the login screens serve (the
 * pending request) and the token they got, cached in the app's preferences. The app makes it with
 * its settings, makes it the active one, opens a request and starts LoginActivity or
 * EntryPhoneActivity.
 */
public class TWMSession {

    /** The key of the token in the operator's single sign-on result. */
    public static final String SSO_TOKEN_KEY = "token";

    /**
     * One session for the whole process. The screens reach it through getActiveSession(), so it
     * must be set before they start.
     */
    private static TWMSession activeSession;

    /** The app id the Facebook login is asked for. */
    public final String LOGIN_APPID;
    private final Uri server;
    private final boolean staging;
    private final TokenCachingOperator tokenCachingOperator;
    private AuthorizationRequest pendingARequest;
    private AccessToken accessToken;

    /**
     * @param serverUrl the session server's address with its scheme, e.g. https://host
     */
    public TWMSession(Context context, String serverUrl, String loginAppId, boolean staging) {
        // Requests use only the scheme and authority, so any path in serverUrl is dropped.
        this.server = Uri.parse(serverUrl);
        this.LOGIN_APPID = loginAppId;
        this.staging = staging;
        // The application context, so the cache does not hold on to the activity that made the
        // session.
        this.tokenCachingOperator = new TokenCachingOperator(context.getApplicationContext());
    }

    public static TWMSession getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(TWMSession session) {
        activeSession = session;
    }

    /** The session server's host (and port), without the scheme. */
    public String getServerUrl() {
        return server.getEncodedAuthority();
    }

    String getServerScheme() {
        return server.getScheme();
    }

    public boolean isStaging() {
        return staging;
    }

    /** Opens a login verified the given way; the login screens serve it until it ends. */
    public void open(IdentityType verifyType) {
        // Replaces any login still pending.
        pendingARequest = new AuthorizationRequest(verifyType);
    }

    public AuthorizationRequest getPendingARequest() {
        return pendingARequest;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public TokenCachingOperator getTokenCachingOperator() {
        return tokenCachingOperator;
    }

    public void reloadToken() {
        // Replaces the token held here with what the preferences hold now, without any server
        // call.
        accessToken = AccessToken.createFromCache(tokenCachingOperator.load());
    }

    /** A login screen's result: the pending login ends with it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        L.d("onActivityResult - requestCode " + requestCode + ", resultCode " + resultCode);
        // Any result clears the pending login; the codes are only logged.
        pendingARequest = null;
    }

    public void runLoginCancel() {
        L.d("runLoginCancel");
        pendingARequest = null;
    }

    /** The phone number of a first login is verified. */
    public void runFirstLoginSuccess() {
        L.d("runFirstLoginSuccess");
        pendingARequest = null;
    }

    public void doRequest(RequestBehavior behavior, Callback callback, Bundle parameters) {
        // Passes the host without its scheme, and newPostRequest adds the scheme back from this
        // session.
        Request request = Request.newPostRequest(this, getServerUrl(), behavior, callback);
        request.setParameters(parameters);
        request.startRequest();
    }

    /** The login the screens serve, and how it is verified. */
    public static class AuthorizationRequest {
        private IdentityType verifyType;

        AuthorizationRequest(IdentityType verifyType) {
            this.verifyType = verifyType;
        }

        public IdentityType getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(IdentityType verifyType) {
            this.verifyType = verifyType;
        }
    }

    /** Keeps the token's cache Bundle (strings and longs) in the app's preferences. */
    public static class TokenCachingOperator {
        private final SharedPreferences preferences;

        TokenCachingOperator(Context context) {
            preferences = context.getSharedPreferences("com.solnonia.login.token", Context.MODE_PRIVATE);
        }

        public void save(Bundle bundle) {
            // Cleared first, so keys missing from the new Bundle do not survive from an older
            // token.
            final SharedPreferences.Editor editor = preferences.edit().clear();
            for (String key : bundle.keySet()) {
                final Object value = bundle.get(key);
                // Longs keep their type. Every other non-null value is stored as its string, and
                // null values are dropped.
                if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value != null) {
                    editor.putString(key, value.toString());
                }
            }
            // apply() writes to disk in the background, while the in-memory preferences see the
            // change at once.
            editor.apply();
        }

        public Bundle load() {
            final Bundle bundle = new Bundle();
            for (java.util.Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                // Anything but a Long comes back as a String, matching what save writes.
                if (entry.getValue() instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) entry.getValue());
                } else {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return bundle;
        }
    }
}
