/*
 * Keeps links inside the web view from loading there. Each navigation the page starts is handed to
 * an external ACTION_VIEW activity, and returning true leaves the view on its page. onPageStarted
 * records the loading URL in sPageUrl for the JavaScript bridge's host check.
 */
package jp.co.oblato.monsterstrike;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class Cocos2dxWebLink$1$1 extends WebViewClient {
    final Cocos2dxWebLink$1 outer;

    Cocos2dxWebLink$1$1(Cocos2dxWebLink$1 outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Cocos2dxWebLink.sPageUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Cocos2dxWebLink.sContext.startActivity(intent);
        return true;
    }
}
