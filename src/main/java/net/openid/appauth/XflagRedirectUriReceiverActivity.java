/*
 * Handles the authorization redirect. It reads state from the redirect URI, then loads and clears
 * the matching request saved in AccountPreferences. If a request exists, it either builds an error
 * intent from the error parameters or builds and saves an AuthorizationResponse. In both cases the
 * auth flag is set and LoginActivity is started, with the error extras when present, and the
 * activity finishes either way.
 */
package net.openid.appauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garnevo.skewer.account.internal.AccountPreferences;
import com.garnevo.skewer.account.internal.LoginActivity;

import net.openid.appauth.internal.Logger;
import net.openid.appauth.internal.UriUtil;

public class XflagRedirectUriReceiverActivity extends Activity {

    /**
     * Time source passed to AuthorizationResponse.Builder.fromUri.
     */
    private Clock clock;

    public XflagRedirectUriReceiverActivity() {
            clock = SystemClock.INSTANCE;
    }

    public void putUrlExtra(Intent intent, Uri uri) {
        // Only a non-empty url parameter is copied. For example, ?url=abc adds the extra
        // "url"="abc", while ?url= adds nothing.
        String url = uri.getQueryParameter("url");
        if (url != null && !url.isEmpty()) {
            intent.putExtra("url", url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent responseIntent = getIntent();
        Uri responseData = responseIntent.getData();
        String state = responseData.getQueryParameter("state");

        AccountPreferences prefs = new AccountPreferences(this);
        AuthorizationRequest request = prefs.loadAuthRequest(state);
        // Cleared right after loading, so a second redirect with the same state finds no request
        // and is logged as unknown.
        prefs.clearRequest(state);

        if (request == null) {
            Logger.error("Response received for unknown request with state %s", state);
        } else {
            Intent errorIntent = null;
            // The presence of the error parameter decides the branch, even when its value is
            // empty.
            if (responseData.getQueryParameterNames().contains("error")) {
                String error = responseData.getQueryParameter("error");
                AuthorizationException authException = AuthorizationException.fromOAuthTemplate(
                        AuthorizationException.AuthorizationRequestErrors.byString(error),
                        error,
                        responseData.getQueryParameter("error_description"),
                        UriUtil.parseUriIfAvailable(responseData.getQueryParameter("error_uri")));
                // The error and its url go to LoginActivity with the forwarded intent.
                errorIntent = authException.toIntent();
                putUrlExtra(errorIntent, responseData);
            } else {
                AuthorizationResponse response =
                        new AuthorizationResponse.Builder(request)
                                .fromUri(responseData, clock)
                                .build();

                prefs.saveAuthResponse(response);
            }

            Logger.debug("Forwarding redirect");
            // Set on both the error and success paths before LoginActivity is started.
            prefs.setAuthFlag(true);
            Intent intent = new Intent(this, LoginActivity.class);
            if (errorIntent != null) {
                intent.putExtras(errorIntent);
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and removes activities
            // above it. NEW_TASK lets it start from this redirect entry point.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

}
