/*
 * Keeps login state in the private "xflag.account" SharedPreferences file: the account JSON under
 * "account_token", each pending AppAuth authorization request under a key built from its state, a
 * single latest authorization response, and a boolean auth flag. Writes go through apply, which
 * returns before the disk write ends, while removals go through commit, which writes before
 * returning. saveAccount stores the account and then drops the pending response. Requests are
 * keyed by state so loadAuthRequest can find the request that matches a redirect, and
 * clearRequests removes all of them at once.
 */
package com.garnevo.skewer.account.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garnevo.skewer.account.XflagAccount;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONException;

public class AccountPreferences {

    private SharedPreferences prefs;

    public AccountPreferences(Context context) {
        prefs = context.getSharedPreferences("xflag.account", Context.MODE_PRIVATE);
    }

    /**
     * The key is the prefix plus the state, so state "abc" is stored under "json_request_abc".
     * Requests with different states sit side by side, and saving the same state again overwrites
     * the earlier one.
     */
    private void storeRequestJson(@NonNull String json, @NonNull String state) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("json_request_" + state, json);
        edit.apply();
    }

    private String loadRequestJson(@NonNull String state) {
        return prefs.getString("json_request_" + state, null);
    }

    /**
     * There is only one response slot, so each save replaces the previous response.
     */
    private void storeResponseJson(@NonNull String json)
    {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("json_response", json);
        edit.apply();
    }

    private String loadResponseJson(){
        return prefs.getString("json_response", null);
    }

    /**
     * Returns the account JSON written by saveAccount or saveToken, or null if none is stored.
     */
    public String getToken() {
        return prefs.getString("account_token", null);
    }

    /**
     * The token is written before the response is cleared, so a later loadAuthResponse returns
     * null and the same response cannot be exchanged a second time.
     */
    public void saveAccount(@NonNull XflagAccount account) {
        saveToken(account.toJson());
        clearResponse();
    }

    public void saveToken(@NonNull String token) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("account_token", token);
        edit.apply();
    }

    public void saveAuthRequest(@NonNull AuthorizationRequest authRequest) {
        storeRequestJson(authRequest.jsonSerializeString(), authRequest.state);
    }

    public void saveAuthResponse(@NonNull AuthorizationResponse authResponse) {
        storeResponseJson(authResponse.jsonSerializeString());
    }

    public void setAuthFlag(boolean status) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("auth_flag", status);
        edit.apply();
    }

    /**
     * Returns null for a missing key, an empty string or JSON that fails to parse, so callers
     * cannot tell these cases apart.
     */
    public AuthorizationRequest loadAuthRequest(@NonNull String state) {
        String json = loadRequestJson(state);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return AuthorizationRequest.jsonDeserialize(json);
        } catch (JSONException ex) {
            return null;
        }
    }

    public boolean hasToken() {
        return prefs.contains("account_token");
    }

    /**
     * The removal is skipped when no token is stored. Otherwise commit writes it to disk before
     * the method returns.
     */
    @SuppressLint("CommitPrefEdits")
    public void clearToken() {
        if(hasToken()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("account_token");
            editor.commit();
        }
    }

    public void clearRequest(@NonNull String state){
        String json = loadRequestJson(state);
        if(json != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("json_request_" + state);
            editor.commit();
        }
    }

    /**
     * Returns null when no token is stored, and otherwise parses the stored JSON through
     * XflagAccount.fromJson.
     */
    public XflagAccount getAccount() {
        if (!hasToken()) {
            return null;
        }
        return XflagAccount.fromJson(getToken());
    }

    /**
     * Returns false when the flag was never set or has been cleared by clearAuthFlag.
     */
    public boolean getAuthFlag() {
        return prefs.getBoolean("auth_flag", false);
    }

    public void clearAuthFlag() {
        if(prefs.contains("auth_flag")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("auth_flag");
            editor.commit();
        }
    }

    /**
     * Collects a removal for every key that starts with the request prefix, taken from a snapshot
     * of all entries, and writes them all with one commit. When no request is stored, the commit
     * has nothing to change.
     */
    public void clearRequests() {
        SharedPreferences.Editor editor = prefs.edit();
        for(String key :  prefs.getAll().keySet()) {
            if(key.startsWith("json_request_"))
                editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Reads the same key as loadResponseJson and, like loadAuthRequest, returns null when the
     * value is missing, empty or unparsable.
     */
    public AuthorizationResponse loadAuthResponse() {
        String json = prefs.getString("json_response", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return AuthorizationResponse.jsonDeserialize(json);
        } catch (JSONException ex) {
            return null;
        }
    }

    public void clearResponse() {
        String json = loadResponseJson();
        if(json != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("json_response");
            editor.commit();
        }
    }
}
