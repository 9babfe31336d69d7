/*
 * Runs a script in the current page by loading it as a javascript: URL, so "f()" becomes
 * "javascript:f()". Nothing happens once the view is gone.
 */
package jp.co.oblato.monsterstrike;

class Cocos2dxWebLink$5 implements Runnable {
    final Cocos2dxWebLink link;
    final String script;

    Cocos2dxWebLink$5(Cocos2dxWebLink cocos2dxWebLink, String script) {
        link = cocos2dxWebLink;
        this.script = script;
    }

    public void run()
    {
        if (Cocos2dxWebLink.mWebView == null) return;
        Cocos2dxWebLink.mWebView.loadUrl("javascript:" + script);
    }
}
