/*
 * Robolectric tests drive the login flow of TWMSession through LoginActivity, EntryPhoneActivity,
 * CountriesActivity and VerifySmsActivity against a local SessionServer that is started before
 * each test and stopped after it. Each test opens the session with an IdentityType, builds the
 * activity by hand, then idles the main looper or polls until background work lands. It checks the
 * activity's result code, the token cache and the session's pending request. One last test checks
 * the country list's dial codes without any activity.
 */
package com.solnonia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solnonia.login.constant.CountryCode;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.server.SessionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TWMLoginTest {

    /**
     * A new server is made before every test, so stopping it inside one test cannot leave the next
     * test without one.
     */
    private SessionServer server;
    private TWMSession session;

    @Before
    public void startServer() throws Exception {
        server = new SessionServer();
        // The third argument comes back as the client_id query parameter of the login page, as the
        // redirect test asserts.
        session = new TWMSession(RuntimeEnvironment.getApplication(), server.getUrl(), "login-app", false);
        // Registered as the active session before any activity of the test is built.
        TWMSession.setActiveSession(session);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls at most 1000 times with 20 ms sleeps (about 20 s), idling the main looper each round
     * so callbacks posted by background threads run. It returns at once if the condition already
     * holds, and the final assertTrue fails the test on time-out.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Checks that the cached bundle names this identity type and holds the same token as the
     * session's in-memory access token, then returns that token.
     */
    private String cachedToken(IdentityType identityType) {
        Bundle cached = session.getTokenCachingOperator().load();
        assertEquals(identityType.name(), cached.getString("identityType"));
        assertEquals(cached.getString("token"), session.getAccessToken().toCacheBundle().getString("token"));
        return cached.getString("token");
    }

    @Test
    public void twmLoginOffWifiChecksTheNetworkThenSignsIn() throws Exception {
        // The session is opened before LoginActivity is built; the test ends by expecting the
        // pending request to be cleared once login succeeds.
        session.open(IdentityType.TWM);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One idle runs the work the activity posted on start, so the progress dialog exists to be
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // the network check's dialog (the check may already be answered: it runs on another thread)
        ProgressDialog check = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertNotNull(check);

        // The activity finishes only after the network check has answered and the sign-in is done,
        // which may take several looper rounds.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(check.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(cachedToken(IdentityType.TWM));
        assertNull(session.getPendingARequest());
    }

    @Test
    public void networkCheckWithoutServerAlertsAndStays() throws Exception {
        // With the server stopped, the network check cannot connect, so the activity is expected
        // to show an alert titled SOCKET_TIME_OUT, stay open and set no token.
        server.stop();
        session.open(IdentityType.TWM);
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals(ErrMsg.SOCKET_TIME_OUT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(activity.isFinishing());
        assertNull(session.getAccessToken());
    }

    @Test
    public void facebookRedirectWithTokenFinishesTheLogin() throws Exception {
        session.open(IdentityType.FB);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.loginDialog.webView;
        // The web view's last loaded URL is the login page; its host and client_id are checked
        // before its path and query are reused.
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("www.facebook.com", page.getHost());
        assertEquals("login-app", page.getQueryParameter("client_id"));

        // the browser's part: Facebook's page (its stand-in here) redirects with the token
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + page.getEncodedPath()
                + "?" + page.getEncodedQuery()).openConnection();
        // Redirects are not followed, so the Location header of the local server's reply can be
        // read. Only the host was swapped for server.getUrl(); the path and query are the page's
        // own.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        assertTrue(redirect.startsWith(page.getQueryParameter("redirect_uri")));
        // The redirect is handed to the WebViewClient the way a browser would hand it over;
        // returning true means the client took the URL itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The access_token parameter of the redirect must be the exact token that ends up cached
        // under FB.
        assertEquals(Uri.parse(redirect).getQueryParameter("access_token"), cachedToken(IdentityType.FB));
    }

    @Test
    public void backWithoutTokenCancels() {
        session.open(IdentityType.NONE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Back is pressed before any token exists, then the lifecycle runs to destroy, so no
        // pending request or token may remain.
        login.get().onBackPressed();
        login.pause().stop().destroy();

        assertNull(session.getPendingARequest());
        assertNull(session.getAccessToken());
    }

    @Test
    public void phoneEntryPicksCountrySendsAndVerifiesTheSms() throws Exception {
        session.open(IdentityType.NONE);
        Application app = RuntimeEnvironment.getApplication();
        final EntryPhoneActivity entry = Robolectric.buildActivity(EntryPhoneActivity.class,
                new Intent(app, EntryPhoneActivity.class).putExtra("userName", "Mei")).setup().get();

        // Separately built Robolectric activities are not linked, so the picker's intent is taken
        // from the entry activity and its result is delivered back by hand.
        entry.countryCodeButton.performClick();
        Intent pick = shadowOf(entry).getNextStartedActivityForResult().intent;
        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class, pick).setup().get();
        ListView list = countries.findViewById(android.R.id.list);
        // Position 1 with id 1; the assertions below fix which country that row is.
        list.performItemClick(null, 1, 1);
        shadowOf(entry).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("台灣\n+886", entry.countryCodeButton.getText().toString());
        // After the pick, the phone field is prefilled with "09".
        assertEquals("09", entry.phoneText.getText().toString());

        // Appending gives "09" + "12345678" = "0912345678", the number expected in the verify
        // intent.
        entry.phoneText.append("12345678");
        entry.sendSMSButton.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent in place, so getNextStartedActivityForResult
                // below still returns it.
                return shadowOf(entry).peekNextStartedActivityForResult() != null;
            }
        });
        Intent verify = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals("0912345678", verify.getStringExtra("phoneNumber"));

        final VerifySmsActivity sms = Robolectric.buildActivity(VerifySmsActivity.class, verify).setup().get();
        // The server records the code it sent to each number; typing that code makes verification
        // succeed.
        sms.codeText.setText(server.smsSentTo("0912345678"));
        sms.verifyButton.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());

        // Feeding RESULT_OK back from verification is what finishes the entry activity.
        shadowOf(entry).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
        assertNull(session.getPendingARequest());
    }

    @Test
    public void phoneEntryRefusesAnEmptyNumberAndAnUntickedBox() {
        session.open(IdentityType.NONE);
        EntryPhoneActivity entry = Robolectric.buildActivity(EntryPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EntryPhoneActivity.class).putExtra("userName", "Mei"))
                .setup().get();
        // An empty number must be refused with the ENTRY_CORRECT_NUMBER alert message.
        entry.phoneText.setText("");
        entry.sendSMSButton.performClick();
        assertEquals(ErrMsg.ENTRY_CORRECT_NUMBER, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        CheckBox agree = entry.findViewById(6);
        // One click on the view with id 6 is expected to disable the send button.
        agree.performClick();
        assertFalse(entry.sendSMSButton.isEnabled());
    }

    @Test
    public void countryListGivesEachCountryItsOwnDialCode() {
        Map<String, String> owners = new HashMap<String, String>();
        Map<String, String> dialCodes = new HashMap<String, String>();
        // owners maps each dial code to the first short code that used it, and put returns any
        // earlier owner. A repeated code fails the test unless it is +1 or +7. dialCodes maps each
        // short code to its dial code for the four spot checks below.
        for (CountryCode country : CountryCode.getCountryCodes(false)) {
            String other = owners.put(country.getDialCode(), country.getShortCode());
            if (other != null && !country.getDialCode().equals("+1") && !country.getDialCode().equals("+7")) {
                throw new AssertionError(country.getDialCode() + " is both " + other + " and " + country.getShortCode());
            }
            dialCodes.put(country.getShortCode(), country.getDialCode());
        }
        assertEquals("+242", dialCodes.get("CG"));
        assertEquals("+1809", dialCodes.get("DO"));
        assertEquals("+592", dialCodes.get("GY"));
        assertEquals("+963", dialCodes.get("SY"));
    }
}
