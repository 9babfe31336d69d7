/*
 * Drives the game's two web views inside a Robolectric activity and checks what reaches the
 * engine: the full-page Cocos2dxWebView and the Cocos2dxWebLink strip. Three shadows turn the
 * native callbacks into strings in the shared engine list: share results, page JS events and strip
 * JS calls. startGame clears that list before each test. Pages are driven through the shadow
 * WebView's client callbacks and its registered "Cocos2dx" JavaScript interface. This covers the
 * host check, page-finish handling, link overrides and the strip's removal on the UI thread.
 */
package jp.co.oblato.monsterstrike;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.co.oblato.monsterstrikeCN.R;

/** The engine's web pages over the game: Cocos2dxWebView and the Cocos2dxWebLink strip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebPagesTest.ShadowGame.class, WebPagesTest.ShadowPage.class, WebPagesTest.ShadowLink.class})
public class WebPagesTest {
    /** What reached the engine's natives. */
    static final List<String> engine = new ArrayList<>();

    // Extends ShadowActivity so the activity keeps Robolectric's usual behaviour, while the two
    // static share callbacks only record their names.
    @Implements(MonsterStrike.class)
    public static class ShadowGame extends ShadowActivity {
        @Implementation
        protected static void shareSuccess() {
            engine.add("shareSuccess");
        }

        @Implementation
        protected static void shareFailed() {
            engine.add("shareFailed");
        }
    }

    @Implements(Cocos2dxWebView.class)
    public static class ShadowPage {
        /**
         * Records the handle given to setJavascriptIf along with the command and parameter, so the
         * 42 in the expected text comes from openPage.
         */
        @Implementation
        protected void onJsEvent(Cocos2dxWebView webview, long handle, String command, String param) {
            engine.add(handle + " " + command + " " + param);
        }
    }

    @Implements(Cocos2dxWebLink.class)
    public static class ShadowLink {
        /**
         * Recorded as pointer then JS string, for example "7 open:news" in the strip test.
         */
        @Implementation
        protected void nativeCalledFromJS(long nativePtr, String jsstr) {
            engine.add(nativePtr + " " + jsstr);
        }
    }

    private MonsterStrike game;

    @Before
    public void startGame() {
        // The list is static, so it is cleared before the activity is built; each test then sees
        // only its own calls.
        engine.clear();
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
    }

    /** Calls a bridge method as a page does: a WebView hands on only @JavascriptInterface methods. */
    private static void callFromPage(Object bridge, String method, String arg) throws Exception {
        // getMethod finds only public methods taking one String; any other signature throws
        // NoSuchMethodException and fails the test.
        Method m = bridge.getClass().getMethod(method, String.class);
        // Fails when the method exists but a page could not reach it, since a WebView exposes only
        // annotated methods.
        assertTrue(method + " is not handed to the page", m.isAnnotationPresent(JavascriptInterface.class));
        m.invoke(bridge, arg);
    }

    private Cocos2dxWebView openPage(String title, String url) {
        Cocos2dxWebView page = new Cocos2dxWebView();
        // 42 is the handle that comes back to the engine with every JS event of this page.
        page.setJavascriptIf(42);
        page.loadURL(title, url);
        return page;
    }

    @Test
    public void pageShowsItsTitleAndHandsJsCallsToTheEngine() throws Exception {
        Cocos2dxWebView page = openPage("Event shop", "https://game.test/shop/index.html");
        // loadURL also fills the layout's title text and shows the close button and the web view.
        assertEquals("Event shop", ((TextView) game.findViewById(R.id.TitleText2)).getText().toString());
        assertTrue(game.findViewById(R.id.CloseButton2).isShown());
        assertTrue(page.webView.isShown());
        assertEquals("https://game.test/shop/index.html", shadowOf(page.webView).getLastLoadedUrl());

        // The object registered under the name Cocos2dx, which JavaScript on the page would call.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("Cocos2dx");
        callFromPage(bridge, "share", "gacha");
        assertEquals("[42 share gacha]", engine.toString());
        // a link leads to another site's page: it does not reach the engine; back on the game's host it does
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://other.test/page.html", null);
        callFromPage(bridge, "saveImage", "x");
        // Returning to the first page's host switches it back on; home reaches the engine with an
        // empty parameter, hence the trailing space in "42 home ".
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://game.test/shop/item.html", null);
        callFromPage(bridge, "home", "");
        assertEquals("[42 share gacha, 42 home ]", engine.toString());
        page.destroy();
    }

    @Test
    public void completePageOnTheSameHostSucceedsAndCloseFails() {
        Cocos2dxWebView page = openPage("Share", "https://game.test/share/index.html");
        WebView view = page.webView;
        // A finished page on another host is ignored even though its path matches; only the same
        // host's complete page counts as a successful share and closes the page.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://other.test/complete.html");
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://game.test/share/complete.html");
        assertEquals("[shareSuccess]", engine.toString());
        assertFalse(Cocos2dxWebView.isOpenWebView());

        page = openPage("Share", "https://game.test/share/index.html");
        shadowOf(game).setCurrentFocus(page.webView); // the device's focus: Robolectric keeps none itself
        // Closing by the button reports a failed share and closes the page, here while the web
        // view holds the focus.
        game.findViewById(R.id.CloseButton2).performClick();
        assertEquals("[shareSuccess, shareFailed]", engine.toString());
        assertFalse(Cocos2dxWebView.isOpenWebView());

        openPage("Share", "https://game.test/share/index.html");
        shadowOf(game).setCurrentFocus(null); // no view holds the focus
        // The same failure path holds with no focused view.
        game.findViewById(R.id.CloseButton2).performClick();
        assertEquals("[shareSuccess, shareFailed, shareFailed]", engine.toString());
        assertFalse(Cocos2dxWebView.isOpenWebView());
    }

    @Test
    public void mailtoLinkOpensTheMailer() {
        Cocos2dxWebView page = openPage("Support", "https://game.test/support.html");
        // Returning true means the view does not load the mailto link itself; the activity starts
        // an ACTION_SENDTO intent carrying the same URI instead.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:help@game.test"));
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@game.test", mail.getDataString());
        page.destroy();
    }

    @Test
    public void linkStripLoadsHandsJsOnOpensTappedLinksAndGoes() throws Exception {
        Cocos2dxWebLink link = new Cocos2dxWebLink();
        link.setJavascriptIf(7);
        link.loadURL("https://game.test/banner.html");
        // mWebView is static, so the strip is read from the class rather than from link.
        WebView strip = Cocos2dxWebLink.mWebView;
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("https://game.test/banner.html", shadowOf(strip).getLastLoadedUrl());

        // The strip accepts calls only while its pages stay on the loaded page's host, so
        // open:shop after the other-host page start is dropped.
        callFromPage(shadowOf(strip).getJavascriptInterface("Cocos2dx"), "callFromJS", "open:news");
        shadowOf(strip).getWebViewClient().onPageStarted(strip, "https://other.test/form", null);
        callFromPage(shadowOf(strip).getJavascriptInterface("Cocos2dx"), "callFromJS", "open:shop");
        assertEquals("[7 open:news]", engine.toString());
        // evaluateJS runs the script by loading a javascript: URL, which then shows as the last
        // loaded URL.
        link.evaluateJS("refresh()");
        assertEquals("javascript:refresh()", shadowOf(strip).getLastLoadedUrl());

        // A tapped link on the strip opens in a browser through ACTION_VIEW instead of loading in
        // the strip.
        assertTrue(shadowOf(strip).getWebViewClient().shouldOverrideUrlLoading(strip, "https://game.test/news"));
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.test/news", browser.getDataString());

        // the engine goes on calling the strip while its removal waits for the UI thread
        Thread calls = new Thread(() -> {
            // Called off the main thread, destroy only queues the removal, so evaluateJS here runs
            // before the removal has happened.
            Cocos2dxWebLink.destroy();
            link.evaluateJS("refresh()");
        });
        calls.start();
        calls.join();
        // Running the main looper performs the queued removal: the static field is cleared and the
        // view is detached from its parent.
        shadowOf(getMainLooper()).idle();
        assertNull(Cocos2dxWebLink.mWebView);
        assertNull(strip.getParent());
    }
}
