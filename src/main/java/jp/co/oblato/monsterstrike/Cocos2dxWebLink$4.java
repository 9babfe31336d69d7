/*
 * Exposes a WebViewPluginInterface holding the native pointer to page scripts under the name
 * "Cocos2dx", then turns JavaScript on. Nothing happens if the view was destroyed before this ran
 * on the UI thread.
 */
package jp.co.oblato.monsterstrike;

import android.webkit.WebSettings;

class Cocos2dxWebLink$4 implements Runnable {
    final Cocos2dxWebLink link;
    final long nativePtr;

    Cocos2dxWebLink$4(Cocos2dxWebLink cocos2dxWebLink, long nativePtr) {
        link = cocos2dxWebLink;
        this.nativePtr = nativePtr;
    }

    public void run()
    {
        if (Cocos2dxWebLink.mWebView == null) return;
        Cocos2dxWebLink.mWebView.addJavascriptInterface(link.new WebViewPluginInterface(nativePtr), "Cocos2dx");
        WebSettings websettings = Cocos2dxWebLink.mWebView.getSettings();
        websettings.setJavaScriptEnabled(true);
    }
}
