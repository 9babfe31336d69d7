/*
 * Hosts the browser login and returns its outcome to the caller through setResult. The outcomes
 * are RESULT_OK with the account JSON in "authState", RESULT_CANCELED when the user comes back
 * without a result, or result code -2 with "error_code" and "error_message". onCreate builds a
 * ChromeTokenProvider from the intent's redirect scheme and the account provider's client info.
 * onStart then picks a step from isLoginPhase, which is kept across recreation, and the auth flag
 * in AccountPreferences. onDestroy disposes the provider.
 */
package com.garnevo.skewer.account.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garnevo.skewer.account.R$color;
import com.garnevo.skewer.account.XflagAccount;
import com.garnevo.skewer.account.XflagAccountProvider;
import com.garnevo.skewer.token.XflagTokenException;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

public class LoginActivity extends AppCompatActivity {

    static final String TAG = LoginActivity.class.getSimpleName();

    private ChromeTokenProvider tokenProvider;
    private String redirectScheme;
    private String clientId;
    /**
     * Becomes true once the browser login has been launched, and is saved in the instance state so
     * the activity knows this after being recreated.
     */
    private boolean isLoginPhase;
    private XflagAccountProvider accountProvider;

    /**
     * After exchangeToken this runs on an OkHttp thread, while onCreate and onStart call it on the
     * main thread. Each path sets a result and finishes the activity.
     */
    private XflagTokenProvider$Callback callback = new XflagTokenProvider$Callback() {
        @Override
        public void onSuccess(XflagAccount account) {
            Log.d(TAG, "Token request complete");

            Intent intent = new Intent();
            intent.putExtra("authState", account.toJson());

            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(XflagTokenException ex) {
            Log.d(TAG, "login failed: ", ex);

            Intent intent = new Intent();
            intent.putExtra("error_code", ex.getCode());
            intent.putExtra("error_message", ex.getMessage());

            setResult(-2, intent);
            finish();
        }
    };


    @SuppressWarnings("deprecation")
    private int getColorCompat(@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(color);
        } else {
            return getResources().getColor(color);
        }
    }

    /**
     * Returns true only when the error string is exactly "external_browser". A null exception or a
     * null error yields false.
     */
    private boolean isExternalBrowserError(AuthorizationException ex) {
        if(ex == null)
            return false;

        if(ex.error == null)
            return false;

        return ex.error.equals("external_browser");
    }

    /**
     * onCreate reads these extras. The scheme becomes the redirect URI "scheme:/oauth2redirect".
     */
    public static Intent createLoginIntent(@NonNull Context context, @NonNull String clientId, @NonNull String scheme) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("redirectScheme", scheme);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        isLoginPhase = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring the flag lets a recreated activity treat the browser as already launched
        // instead of starting a new login.
        if(savedInstanceState != null) {
            isLoginPhase = savedInstanceState.getBoolean("is_login_phase", false);
        }

        Intent data = getIntent();
        if (data != null) {
            redirectScheme = data.getStringExtra("redirectScheme");
            clientId = data.getStringExtra("clientId");
        }

        this.accountProvider = XflagAccountProvider.getInstance();

        // If the builder throws, the failure result is set and finish is called in onCreate, so
        // the platform skips onStart. tokenProvider then stays null, which is why onDestroy checks
        // it.
        try {
            tokenProvider = new ChromeTokenProvider$Builder(this)
                    .setClientInfo(accountProvider.getClientInfo())
                    .setRedirectScheme(redirectScheme)
                    .setToolbarColor(getColorCompat(R$color.colorRes))
                    .setHttpClient(accountProvider.getHttpClient())
                    .build();

        } catch (XflagTokenException ex) {
            callback.onFailure(ex);
        }
    }

    @Override
    protected void onDestroy() {
        if(tokenProvider != null)
            tokenProvider.close();

        super.onDestroy();
    }

    /**
     * Replaces the stored intent, so later getIntent calls read the redirect's extras rather than
     * the launch intent's.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_login_phase", isLoginPhase);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AccountPreferences prefs = new AccountPreferences(this);

        // Cases by (isLoginPhase, flag): (true, false) means the user came back with no result, so
        // the request is dropped and the login cancelled. (true, true) and (false, true) go on to
        // the exchange. (false, false) starts a new login.
        if(isLoginPhase && !prefs.getAuthFlag()) {
            // user cancel login
            prefs.clearRequests();
            setResult(RESULT_CANCELED);
            finish();
        } else if (prefs.getAuthFlag() || isLoginPhase) {
            // returning from the browser with an authorization result

            prefs.clearAuthFlag();
            AuthorizationResponse authResponse = prefs.loadAuthResponse();
            Intent data = getIntent();

            if (authResponse != null) {
                // The exchange is asynchronous, and the activity stays open until the callback
                // finishes it.
                tokenProvider.exchangeToken(authResponse, callback);

            } else {
                // The error can be null when the intent carries none.
                AuthorizationException authEx = AuthorizationException.fromIntent(data);
                if (authEx != null) {
                    Log.v(TAG, "code response:" + authEx.getLocalizedMessage() );
                }

                String authUrl = data.getStringExtra("url");
                // With a "url" extra and an "external_browser" error, the URL is opened in an
                // external browser and code 106 is reported. Every other case reports code 125.
                if (authUrl != null && !authUrl.isEmpty() && isExternalBrowserError(authEx)) {
                    startActivity(tokenProvider.getBrowserSupport().createBrowserIntent(Uri.parse(authUrl)));
                    callback.onFailure( new XflagTokenException(
                            106,
                            authEx));
                } else {
                    callback.onFailure(new XflagTokenException(
                            125,
                            authEx));
                }

                finish();
            }
        } else {
            // first start: begin the browser login

            prefs.clearRequests();
            tokenProvider.retrieveConfiguration();
            isLoginPhase = true;
        }

    }
}
