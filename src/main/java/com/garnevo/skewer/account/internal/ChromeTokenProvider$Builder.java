/*
 * Collects the settings for a ChromeTokenProvider. The constructor already creates the default
 * toolbar color, the BrowserSupport with its browser package applied, and the authorization
 * service, so the setters only override or add values. ChromeTokenProvider reads these
 * package-visible fields directly.
 */
package com.garnevo.skewer.account.internal;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.garnevo.skewer.account.R$color;
import com.garnevo.skewer.account.XflagAccountProvider$ClientInfo;
import com.garnevo.skewer.token.XflagTokenException;

import net.openid.appauth.BrowserSupport;
import net.openid.appauth.XflagAuthorizationService;

import okhttp3.OkHttpClient;

public class ChromeTokenProvider$Builder {

    XflagAuthorizationService authService;
    BrowserSupport browserSupport ;
    OkHttpClient httpClient;
    int toolbarColor;
    String redirectScheme;
    XflagAccountProvider$ClientInfo clientInfo;

    /**
     * Declares XflagTokenException, so callers must handle a failure here before any setter runs.
     */
    public ChromeTokenProvider$Builder(@NonNull Context context) throws XflagTokenException {
        toolbarColor = ContextCompat.getColor(context, R$color.colorRes);
        browserSupport = new BrowserSupport(context);
        browserSupport.applyBrowserPackage();
        authService = new XflagAuthorizationService(context);
    }

    public ChromeTokenProvider$Builder setToolbarColor(@ColorInt int color) {
        this.toolbarColor = color;
        return this;
    }

    public ChromeTokenProvider$Builder setClientInfo(@NonNull XflagAccountProvider$ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public ChromeTokenProvider$Builder setRedirectScheme(String scheme) {
        this.redirectScheme = scheme;
        return this;
    }

    public ChromeTokenProvider$Builder setHttpClient(OkHttpClient client) {
        this.httpClient = client;
        return this;
    }

    /**
     * setClientInfo must have been called first, because the ChromeTokenProvider constructor reads
     * the client key and client id from it. httpClient is not checked here, but exchangeToken
     * needs it.
     */
    public ChromeTokenProvider build() {
        return new ChromeTokenProvider(this);
    }
}
