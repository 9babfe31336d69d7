/*
 * Tests the account provider's login against the platform test server that LoginRun starts. The
 * browser is replaced by a function that maps the login page to the redirect URI. Each test inits
 * the provider, calls login2 with request code 7000, drives LoginActivity through LoginRun.login,
 * and then hands the activity's result back through onActivityResult in finish. The callback
 * appends each outcome to results ("cancel", the exception code or the account), so tests assert
 * on that list's order and content. Calling forgetProvider between two init calls acts like an app
 * restart, which lets a test check what was stored.
 */
package com.garnevo.skewer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnevo.skewer.account.internal.LoginActivity;
import com.garnevo.skewer.net.Environment;
import com.garnevo.skewer.net.Environment$EndpointProvider;
import com.garnevo.skewer.token.XflagTokenException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class XflagLoginTest {
    private PlatformServer server;
    private Activity host;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by LoginRun.login: index 0 holds the intent that started LoginActivity, and index 1
     * holds the intent LoginActivity sent to the browser.
     */
    private final Intent[] intents = new Intent[2];
    /**
     * Gets one entry per callback call, in order, so a test can check that each login reported
     * exactly one outcome.
     */
    private final List<Object> results = new ArrayList<>();
    private final XflagAccountProvider$AuthenticatorCallback callback = new XflagAccountProvider$AuthenticatorCallback() {
        public void onCancel() { results.add("cancel"); }
        public void onFail(XflagTokenException e) { results.add(e.getCode()); }
        public void onSuccess(XflagAccount account) { results.add(account); }
    };

    @Before
    public void setUp() throws Exception {
        server = LoginRun.startServer();
        // A plain Activity serves as the host, and LoginRun reads the intents it started for a
        // result.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With null, the key is the secret from the server's settings, which the platform accepts; a
     * non-null key lets a test sign with a key the server does not know.
     */
    private XflagAccountProvider init(byte[] key) throws Exception {
        Properties settings = PlatformServer.settings();
        // startServer has already cleared the singleton, so this builds a new provider; tests that
        // init a second time call forgetProvider first.
        XflagAccountProvider.init(app, new XflagAccountProvider$ClientInfo(settings.getProperty("client_id"),
                key != null ? key : settings.getProperty("secret").getBytes(StandardCharsets.UTF_8)));
        return XflagAccountProvider.getInstance();
    }

    private void finish(XflagAccountProvider provider, LoginActivity login) {
        // The request code must be the 7000 given to login2, and assertTrue checks that the
        // provider took the result, which is what fires the callback.
        assertTrue(provider.onActivityResult(host, 7000, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent()));
    }

    @Test
    public void loginThroughTheBrowserGivesTheAccountThatInitThenLoads() throws Exception {
        XflagAccountProvider provider = init(null);
        provider.login2(host, 7000, callback);
        LoginActivity login = LoginRun.login(host, intents, LoginRun::browse);

        Uri page = intents[1].getData();
        // Clearing the query leaves only scheme, host and path to compare with the server's auth
        // endpoint.
        assertEquals(server.getAuthEndpoint(), page.buildUpon().clearQuery().build().toString());
        assertEquals(PlatformServer.settings().getProperty("client_id"), page.getQueryParameter("client_id"));
        assertEquals("S256", page.getQueryParameter("code_challenge_method"));
        assertNotNull(page.getQueryParameter("code_challenge"));
        assertEquals(Locale.getDefault().toLanguageTag(), page.getQueryParameter("hl"));
        assertEquals("jp.co.oblato.monsterstrikecn:/oauth2redirect", page.getQueryParameter("redirect_uri"));
        // The browser intent is addressed to the single browser package that startServer
        // registered.
        assertEquals("org.example.browser", intents[1].getPackage());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        finish(provider, login);
        XflagAccount account = provider.getCurrentAccount();
        assertEquals(1, results.size());
        // The account passed to onSuccess is the one the provider now holds as current.
        assertEquals(account, results.get(0));
        assertNotNull(account.getAccessToken());

        LoginRun.forgetProvider();
        // A new provider must load the account the login saved, compared by access token.
        assertEquals(account.getAccessToken(), init(null).getCurrentAccount().getAccessToken());
    }

    @Test
    public void logoutClearsTheStoredAccount() throws Exception {
        XflagAccountProvider provider = init(null);
        // A minimal JSON account is saved so logout has something to clear.
        provider.saveAccount(XflagAccount.fromJson("{\"sub\":\"player\",\"access_token\":\"t\"}"));
        provider.logout();
        assertNull(provider.getCurrentAccount());
        LoginRun.forgetProvider();
        // Re-initing after forgetProvider shows that logout removed the stored copy, not only the
        // one in memory.
        assertNull(init(null).getCurrentAccount());
    }

    @Test
    public void leavingTheBrowserWithoutAnAnswerCancels() throws Exception {
        XflagAccountProvider provider = init(null);
        provider.login2(host, 7000, callback);
        // A browser that returns null sends no redirect, so LoginActivity is resumed with no
        // answer.
        LoginActivity login = LoginRun.login(host, intents, page -> null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        finish(provider, login);
        assertEquals("cancel", results.get(0));
        assertNull(provider.getCurrentAccount());
    }

    @Test
    public void redirectWithAnErrorFailsAndExternalBrowserReopensItsUrl() throws Exception {
        XflagAccountProvider provider = init(null);
        provider.login2(host, 7000, callback);
        // The redirect echoes the page's state so it matches the request, but it carries an error
        // instead of a code.
        LoginActivity login = LoginRun.login(host, intents, page -> Uri.parse(page.getQueryParameter("redirect_uri")
                + "?error=access_denied&state=" + page.getQueryParameter("state")));
        finish(provider, login);

        // A second login on the same provider and callback, so results gathers both outcomes.
        provider.login2(host, 7000, callback);
        LoginActivity external = LoginRun.login(host, intents, page -> Uri.parse(page.getQueryParameter("redirect_uri")
                + "?error=external_browser&url=https%3A%2F%2Fhelp.example%2Flogin&state=" + page.getQueryParameter("state")));
        assertEquals("https://help.example/login", shadowOf(external).getNextStartedActivity().getDataString());
        finish(provider, external);
        assertEquals(List.of(125, 106), results);
    }

    @Test
    public void tokenReplyCutOffInItsBodyFailsTheLogin() throws Exception {
        // Port 0 binds a free loopback port, and this server answers only the token path.
        HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/token", ex -> {
            ex.getRequestBody().readAllBytes();
            // It announces a 100-byte body, writes far fewer bytes and closes, so the client reads
            // a truncated JSON reply.
            ex.sendResponseHeaders(200, 100);
            ex.getResponseBody().write("{\"token_type\"".getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            ex.close();
        });
        api.start();
        // Only API calls go to the local server; the auth endpoint stays with the platform server
        // so the browser step still completes.
        Environment.setEndpoint(new Environment$EndpointProvider() {
            public String getApiEndpoint() { return "http://127.0.0.1:" + api.getAddress().getPort(); }
            public String getAuthEndpoint() { return server.getAuthEndpoint(); }
        });
        try {
            XflagAccountProvider provider = init(null);
            provider.login2(host, 7000, callback);
            LoginActivity login = LoginRun.login(host, intents, LoginRun::browse);
            // A failed token exchange ends LoginActivity with -2, which is neither RESULT_OK (-1)
            // nor RESULT_CANCELED (0).
            assertEquals(-2, shadowOf(login).getResultCode());
            finish(provider, login);
            assertEquals(List.of(2), results);
        } finally {
            api.stop(0);
        }
    }

    @Test
    public void tokenEndpointRefusesAnAssertionSignedWithAnotherKey() throws Exception {
        // The client signs its assertion with a key the server was not set up with, so the token
        // exchange is refused.
        XflagAccountProvider provider = init("another key".getBytes(StandardCharsets.UTF_8));
        provider.login2(host, 7000, callback);
        LoginActivity login = LoginRun.login(host, intents, LoginRun::browse);
        assertEquals(-2, shadowOf(login).getResultCode());
        finish(provider, login);
        assertEquals(List.of(102), results);
    }
}
