package com.garnevo.skewer.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garnevo.skewer.account.internal.LoginActivity;
import com.garnevo.skewer.net.Environment;

import net.openid.appauth.XflagRedirectUriReceiverActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.UnaryOperator;

import platform.PlatformServer;

/** Test helper: a device with a browser, the platform stand-in, and a login driven as the user would. */
public class LoginRun {
    /** The request code the host started the last login with. */
    public static int requestCode;

    public static PlatformServer startServer() throws Exception {
        PlatformServer server = PlatformServer.fromSettings().start();
        Environment.setEndpoint(server);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        browser.filter = new IntentFilter(Intent.ACTION_VIEW);
        browser.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.filter.addDataScheme("http");
        browser.filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        forgetProvider();
        return server;
    }

    /** As after a restart of the app: the next init makes a new provider. */
    public static void forgetProvider() throws Exception {
        java.lang.reflect.Field instance = XflagAccountProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The browser: opens the login page and follows it back to the app's redirect URI. */
    public static Uri browse(Uri page) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(page.toString()).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            Uri back = Uri.parse(c.getHeaderField("Location"));
            c.disconnect();
            return back;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the LoginActivity the host started (intents[0]): it opens the browser (intents[1]), the
     * browser answers through the redirect activity, and the login is run until it finishes.
     */
    public static LoginActivity login(Activity host, Intent[] intents, UnaryOperator<Uri> browser) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        intents[0] = started.intent;
        requestCode = started.requestCode;
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intents[0]).setup();
        LoginActivity login = c.get();
        intents[1] = shadowOf(login).getNextStartedActivity();
        c.pause().stop();
        Uri back = browser.apply(intents[1].getData());
        if (back != null) {
            Activity redirect = Robolectric.buildActivity(XflagRedirectUriReceiverActivity.class,
                    new Intent(Intent.ACTION_VIEW, back)).create().get();
            c.newIntent(shadowOf(redirect).getNextStartedActivity());
        }
        c.restart().resume();
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return login;
    }
}
