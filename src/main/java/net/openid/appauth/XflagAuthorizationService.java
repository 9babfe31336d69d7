/*
 * Starts authorization in a custom tab. The request is saved to AccountPreferences so the redirect
 * receiver can load it by state. The custom tabs intent is then given the request URI, a browser
 * package if none was set, and a no-title flag, and is started from the service's context.
 */
package net.openid.appauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;

import com.garnevo.skewer.account.internal.AccountPreferences;

import net.openid.appauth.internal.Logger;

public class XflagAuthorizationService extends  AuthorizationService{
    private static final String TAG = "XflagAuthorizationService";

    public XflagAuthorizationService(@NonNull Context context) {
        super(context);
    }

    public void startAuthorization(@NonNull AuthorizationRequest request,
                                   @NonNull CustomTabsIntent customTabsIntent) {
        Uri requestUri = request.toUri();
        // Saved before the browser is launched, because the redirect receiver looks the request up
        // by its state.
        new AccountPreferences(mContext).saveAuthRequest(request);
        Intent intent = customTabsIntent.intent;
        intent.setData(requestUri);
        // An explicitly set package wins. Otherwise the helper's cached or resolved choice is
        // used, which may be null.
        if (TextUtils.isEmpty(intent.getPackage())) {
            intent.setPackage(BrowserPackageHelper.getInstance()
                    .resolvePackageName(mContext));
        }
        Logger.debug("Using %s as browser for auth", intent.getPackage());
        intent.putExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE,
                CustomTabsIntent.NO_TITLE);
        Logger.debug("Initiating authorization request to %s", request.configuration.authorizationEndpoint);
        mContext.startActivity(intent);
    }
}
