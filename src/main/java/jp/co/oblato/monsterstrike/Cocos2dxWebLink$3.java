/*
 * Tears down the web view on the UI thread. The view is hidden, stopped, detached from its
 * clients, destroyed and removed from the layout, and the layout itself is removed from its
 * parent. Both statics end up null, so a later Cocos2dxWebLink constructor builds a new view and
 * layout. If the view is already null when this runs, nothing happens.
 */
package jp.co.oblato.monsterstrike;

import android.view.View;
import android.view.ViewGroup;

final class Cocos2dxWebLink$3 implements Runnable {
    public void run()
    {
        if(Cocos2dxWebLink.mWebView != null)
        {
            Cocos2dxWebLink.mWebView.setFocusable(false);
            Cocos2dxWebLink.mWebView.setFocusableInTouchMode(false);
            Cocos2dxWebLink.mWebView.setVisibility(View.GONE);
            Cocos2dxWebLink.mWebView.stopLoading();
            Cocos2dxWebLink.mWebView.setWebChromeClient(null);
            Cocos2dxWebLink.mWebView.setWebViewClient(null);
            Cocos2dxWebLink.mWebView.destroy();
            Cocos2dxWebLink.sLayout.removeView(Cocos2dxWebLink.mWebView);
            Cocos2dxWebLink.mWebView = null;
            Cocos2dxWebLink.sLayout.setFocusable(false);
            Cocos2dxWebLink.sLayout.setFocusableInTouchMode(false);
            ((ViewGroup) Cocos2dxWebLink.sLayout.getParent()).removeView(Cocos2dxWebLink.sLayout);
            Cocos2dxWebLink.sLayout = null;
            LogUtil.d("Cocos2dxWebLink", "destroy");
        }
    }
}
