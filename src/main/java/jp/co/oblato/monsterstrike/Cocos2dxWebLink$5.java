package jp.co.oblato.monsterstrike;

class Cocos2dxWebLink$5 implements Runnable {
    final Cocos2dxWebLink link;
    final String script;

    Cocos2dxWebLink$5(Cocos2dxWebLink cocos2dxWebLink, String s) {
        link = cocos2dxWebLink;
        script = s;
    }

    public void run()
    {
        if (Cocos2dxWebLink.mWebView == null) return;
        Cocos2dxWebLink.mWebView.loadUrl((new StringBuilder()).append("javascript:").append(script).toString());
    }
}
