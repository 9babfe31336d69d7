/*
 * Owns one web view shown over the game screen, held in static fields so every instance shares it.
 * The constructor builds the view on the UI thread and waits for it. loadURL, setJavascriptIf,
 * evaluateJS and destroy post their work to the UI thread and do nothing while the context or view
 * is missing. setContext must be called first, and setInstance before loadURL, which reads the
 * status bar height from that instance. Script calls come back through WebViewPluginInterface to
 * the native side.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.concurrent.CountDownLatch;

public class Cocos2dxWebLink
{
    private static final String TAG = "Cocos2dxWebLink";
    /**
     * Must be an Activity, since every method casts it in order to post work to the UI thread.
     */
    static Context sContext;
    static WebView mWebView;
    static FrameLayout sLayout;
    // The page the game loaded, and the page on show (kept from the UI thread for the bridge's thread)
    static String sUrl;
    static volatile String sPageUrl;
    static private MonsterStrike ins;
    
    public static void setContext(Context context){
        sContext = context;
    }
    public static void setInstance(MonsterStrike in){
		ins = in;
	}
    public Cocos2dxWebLink()
    {
        if ( sContext != null )
        {
		    // 非同期でViewを生成
            final CountDownLatch latch = new CountDownLatch(1);
                    ((Activity)sContext).runOnUiThread(new Cocos2dxWebLink$1(this, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            mWebView = null;
        }
        }
        else
        {
                // Without a context no view is built, and every later method skips its work.
                mWebView = null;
        }
	}

	// ウェブView削除
	public static void destroy()
	{
		if ( sContext != null )
		{
			if( mWebView != null )
			{
				((Activity)sContext).runOnUiThread(new Cocos2dxWebLink$3());
			}
		}
	}

	// JavaScript埋め込み
	public void setJavascriptIf(final long nativePtr)
	{
		if(sContext != null)
		{
			if( mWebView != null)
			{
				((Activity)sContext).runOnUiThread(new Cocos2dxWebLink$4(this, nativePtr));
			}
		}
	}

	// JavaScript評価
	public void evaluateJS(final String jsstr)
	{

		if(sContext != null)
		{
			if( mWebView != null)
			{
				((Activity)sContext).runOnUiThread(new Cocos2dxWebLink$5(this, jsstr));
			}
		}
	}

	// 画面下部にWebViewを表示してURLを読み込む
	public void loadURL(String url)
	{
		if(sContext != null)
		{
			if( mWebView != null)
			{
				// 画面表示領域計算
				Activity act = (Activity)sContext;
				WindowManager wm = ((WindowManager)act.getSystemService(Context.WINDOW_SERVICE));
				Display display = wm.getDefaultDisplay();

				// The strip is 128 units tall on a 640-wide layout, scaled to the screen. For a
				// width of 1080, rate is 1.6875 and y is 216 px. With a height of 1920 and a 72 px
				// status bar, the top margin is 1920 - 216 - 72 = 1632, so the view sits at the
				// bottom of the screen.
				float rate =  (float)display.getWidth() / (float)640.0;
				int y = (int)(128 * rate);
				FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, y, 0);
				layoutParams.setMargins(0, display.getHeight() - y - ins.getStatusBarHeight(), 0, 0);

				act.runOnUiThread(new Runnable() {
					public void run() {
						if (mWebView == null) return;
						// Both URLs are set before loading, so the bridge's host check compares
						// against the new page from the start.
						sUrl = url;
						sPageUrl = url;
						mWebView.setFocusable(true);
						mWebView.setFocusableInTouchMode(true);
						// サイズ指定
						mWebView.setLayoutParams(layoutParams);
						mWebView.setVisibility(View.VISIBLE);
						mWebView.loadUrl(url);
					}
				});
			}
		}
	}

	private native void nativeCalledFromJS(long nativePtr, String jsstr);
	class WebViewPluginInterface
	{
		/**
		 * Native pointer that is passed back unchanged with every script call.
		 */
		private long nativeClazz;

		// コンストラクタ
		public WebViewPluginInterface(long nativeClazz)
		{
			this.nativeClazz = nativeClazz;
		}

		// JavaScript側からのコールバック
		// Only a page on the host of the page the game loaded reaches the engine.
		@JavascriptInterface
		public void callFromJS(String jsstr)
		{
			if (!Cocos2dxWebView.onSameHost(sPageUrl, sUrl)) return;
			nativeCalledFromJS(nativeClazz, jsstr);
		}
	}
}
