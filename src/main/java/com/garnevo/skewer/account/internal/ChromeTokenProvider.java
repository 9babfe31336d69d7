/*
 * Runs a browser-based OAuth authorization-code login and then the token exchange.
 * retrieveConfiguration builds the endpoint configuration from IdentityProvider and opens the
 * authorization request in a Custom Tab. After the redirect, the caller passes the
 * AuthorizationResponse to exchangeToken. That method posts a form to the token endpoint through
 * OkHttp, authenticates with a signed JWT client assertion, and reports the resulting XflagAccount
 * or an XflagTokenException to the callback. close disposes the authorization service.
 */
package com.garnevo.skewer.account.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.util.Log;

import com.garnevo.account.shared.ObfuscatedSigner;
import com.garnevo.account.shared.jwt.JwtBuilder;
import com.garnevo.skewer.account.XflagAccount;
import com.garnevo.skewer.account.XflagAccountProvider;
import com.garnevo.skewer.account.internal.jwt.ExchangeTokenResponse;
import com.garnevo.skewer.locale.LocaleCompat;
import com.garnevo.skewer.token.TokenSigner;
import com.garnevo.skewer.token.XflagTokenException;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.BrowserSupport;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.XflagAuthorizationService;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChromeTokenProvider implements XflagTokenProvider, Closeable {

    static final String TAG = ChromeTokenProvider.class.getSimpleName();

    private final OkHttpClient httpClient;
    private final int toolbarColor;
    private final XflagAuthorizationService authService;
    private final BrowserSupport browserSupport;
    private final String redirectUri;
    /*package*/ final TokenSigner signer;

    /*package*/ IdentityProvider identityProvider;

    ChromeTokenProvider(ChromeTokenProvider$Builder builder) {
        this.httpClient = builder.httpClient;

        // Scheme "myapp" gives "myapp:/oauth2redirect". The same string goes to IdentityProvider,
        // so the authorization request carries this redirect URI.
        this.redirectUri = builder.redirectScheme + ":/oauth2redirect";
        this.toolbarColor = builder.toolbarColor;
        this.authService = builder.authService;
        this.browserSupport = builder.browserSupport;
        this.signer = new ObfuscatedSigner(builder.clientInfo.getKey());

        this.identityProvider = new IdentityProvider$Builder()
                .setClientId(builder.clientInfo.getClientId())
                .setRedirectUri(this.redirectUri)
                .build();
    }


    // Authenticates the client with a signed JWT assertion instead of a client secret
    private TokenRequest buildTokenRequest(@NonNull AuthorizationResponse authResponse) {
        Map<String, String> params = new HashMap<>();
        // The JWT is built from the PKCE code verifier of the original request and the client id,
        // and is signed with signer. The two params are added on top of the parameters AppAuth
        // derives from the response.
        String clientAssertionJwt = JwtBuilder.createTokenRequestJwt(
                authResponse.request.codeVerifier, identityProvider.getClientId(), signer);

        params.put("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer");
        params.put("client_assertion", clientAssertionJwt);

        return authResponse.createTokenExchangeRequest(params);
    }

    private void launchAuthRequest(@NonNull AuthorizationServiceConfiguration serviceConfig, @NonNull IdentityProvider identityProvider) {

        // Passes the account provider's locale to the authorization page as the "hl" parameter.
        HashMap<String, String> additionalParams = new HashMap<>();
        additionalParams.put("hl", LocaleCompat.toLanguageTag(XflagAccountProvider.getInstance().getLocale()));

        // Requests response type "code". The AppAuth builder generates the state and the PKCE code
        // verifier that buildTokenRequest later reads from the response's request.
        AuthorizationRequest request = new AuthorizationRequest.Builder(
                serviceConfig,
                identityProvider.getClientId(),
                "code",
                identityProvider.getRedirectUri())
                .setScope(identityProvider.getScopes())
                .setAdditionalParameters(additionalParams)
                .build();

        Log.d(TAG, "Making auth request to " + serviceConfig.authorizationEndpoint);

        // Logs the full authorization URL, including its query parameters, at debug level.
        Log.d(TAG, "auth url :" + request.toUri().toString());

        CustomTabsIntent intent =  authService.createCustomTabsIntentBuilder()
                .setToolbarColor(toolbarColor)
                .build();
        // Lets BrowserSupport adjust the intent before startAuthorization uses it.
        browserSupport.prepareCustomTabsIntent(intent);

        authService.startAuthorization(request, intent);
    }


    public void retrieveConfiguration() {

        // IdentityProvider calls back before this call returns, so the browser launch happens on
        // the calling thread. On an error, the method only logs it: no request is launched and no
        // callback is told.
        identityProvider.retrieveConfiguration(new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
            @Override
            public void onFetchConfigurationCompleted(@Nullable AuthorizationServiceConfiguration serviceConfiguration, @Nullable final AuthorizationException ex) {
                if (ex != null) {
                    Log.e(TAG, "google authorization error", ex);
                    return;
                }

                launchAuthRequest(serviceConfiguration, identityProvider);
            }
        });

    }


    public void exchangeToken(final AuthorizationResponse authResponse, final XflagTokenProvider$Callback callback) {

        // Starts from AppAuth's token request parameters (grant type, code, redirect URI, code
        // verifier and the added assertion params) in a mutable map.
        Map<String, String> tokenParams = buildTokenRequest(authResponse).getRequestParameters();
        // AppAuth leaves client_id to its client authentication, which this request goes without.
        tokenParams.put("client_id", identityProvider.getClientId());

        FormBody.Builder bodyBuilder = new FormBody.Builder();

        for(String key : tokenParams.keySet()) {
            bodyBuilder.add(key, tokenParams.get(key));
        }

        Request request = new Request.Builder()
                .post(bodyBuilder.build())
                .url(identityProvider.getTokenEndpoint().toString())
                .build();

        Call call = httpClient.newCall(request);

        // enqueue runs the request asynchronously, and OkHttp invokes these callbacks on its own
        // background thread, so XflagTokenProvider$Callback implementations run off the main
        // thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new XflagTokenException(2, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // For a non-2xx status, 500 and above (for example 503) gives code 103 with the
                // raw body text, or code 2 if that body cannot be read. Anything below 500 (for
                // example 400) is parsed by fromErrorResponse.
                if (!response.isSuccessful()) {

                    XflagTokenException exception;
                    if (response.code() >= 500) {
                        try {
                            exception = new XflagTokenException(103, response.body().string());
                        } catch (IOException e) {
                            exception = new XflagTokenException(2, e);
                        }
                    } else {
                        exception = XflagTokenException.fromErrorResponse(response.body());
                    }

                    callback.onFailure(exception);
                    return;
                }
                try {
                    String body = response.body().string();
                    Log.v(TAG, "body length:" + body.length());

                    try {
                        // Parse and account-building errors arrive as XflagTokenException and go
                        // to onFailure unchanged.
                        ExchangeTokenResponse tokenResponse = ExchangeTokenResponse.fromJson(body);
                        XflagAccount account = XflagAccount.fromToken(tokenResponse.getIdToken(), signer);
                        callback.onSuccess(account);

                    } catch (XflagTokenException e) {
                        callback.onFailure(e);
                    }
                } catch (IOException e) {
                    // A body cut off in transit is a network failure, code 2.
                    callback.onFailure(new XflagTokenException(2, e));
                } finally {
                    // The finally block closes the response on the success path, whether parsing
                    // succeeded or failed.
                    response.close();
                }
            }
        });
    }

    public BrowserSupport getBrowserSupport() {
        return browserSupport;
    }
    /**
     * Disposes the authorization service. Call this once the provider is no longer used.
     */
    @Override
    public void close() {
        authService.dispose();
    }

}
