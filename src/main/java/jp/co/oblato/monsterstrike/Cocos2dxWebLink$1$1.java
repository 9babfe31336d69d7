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
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        Cocos2dxWebLink.sPageUrl = s;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
        Cocos2dxWebLink.sContext.startActivity(intent);
        return true;
    }
}
