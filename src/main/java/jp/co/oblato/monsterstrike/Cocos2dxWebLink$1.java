/*
 * Builds the shared web view on the UI thread for the Cocos2dxWebLink constructor, which waits on
 * the latch until this finishes. The view starts hidden and unfocusable inside a full-screen
 * FrameLayout. That layout is created and added to the activity once, then reused while sLayout
 * stays set; loadURL later sizes the view and shows it.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;

class Cocos2dxWebLink$1 implements Runnable {
    final Cocos2dxWebLink link;
    final CountDownLatch latch;

    Cocos2dxWebLink$1(Cocos2dxWebLink cocos2dxWebLink, CountDownLatch countDownLatch) {
        link = cocos2dxWebLink;
        latch = countDownLatch;
    }

    public void run()
    {
        Cocos2dxWebLink.mWebView = new WebView(Cocos2dxWebLink.sContext);
        Cocos2dxWebLink.mWebView.setFocusable(false);
        Cocos2dxWebLink.mWebView.setFocusableInTouchMode(false);
        WindowManager windowmanager = (WindowManager)Cocos2dxWebLink.sContext.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay();
        // The overlay layout is added over the activity's content only when it is absent;
        // Cocos2dxWebLink$3 clears it on destroy, so the next build adds a new one.
        if(Cocos2dxWebLink.sLayout == null)
        {
            Cocos2dxWebLink.sLayout = new FrameLayout(Cocos2dxWebLink.sContext);
            ((Activity)Cocos2dxWebLink.sContext).addContentView(Cocos2dxWebLink.sLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Cocos2dxWebLink.sLayout.setFocusable(false);
            Cocos2dxWebLink.sLayout.setFocusableInTouchMode(false);
        }
        // Stays hidden until loadURL, so the empty overlay does not cover the game after creation.
        Cocos2dxWebLink.mWebView.setVisibility(View.GONE);
        Cocos2dxWebLink.sLayout.addView(Cocos2dxWebLink.mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0));
        Cocos2dxWebLink.mWebView.setWebChromeClient(new WebChromeClient());
        Cocos2dxWebLink.mWebView.setWebViewClient(new Cocos2dxWebLink$1$1(this));
        WebSettings websettings = Cocos2dxWebLink.mWebView.getSettings();
        Cocos2dxWebLink.mWebView.setOnTouchListener(new Cocos2dxWebLink$1$2(this));
        websettings.setSupportZoom(false);
        websettings.setPluginState(WebSettings.PluginState.ON);
        // Counted down last, so the constructor returns only once the view is fully set up and
        // attached.
        latch.countDown();
    }
}
