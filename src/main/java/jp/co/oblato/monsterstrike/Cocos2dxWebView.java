/*
 * Overlays a web page on the hosting Activity: a full-screen FrameLayout holds an inflated header
 * layout with a title and close button, and a WebView placed below that header. The views and the
 * open flag are static, so only one page is open at a time across all instances. The constructor
 * builds the views on the UI thread and blocks until they exist; setJavascriptIf and loadURL then
 * post their work to that thread, and destroy removes everything and resets the statics.
 * setContext must run before any instance is built. Pages reach the native engine through a
 * JavaScript bridge that passes calls only from the host of the loaded address, and finishing on a
 * page named complete reports success while the close button reports failure.
 */
package jp.co.oblato.monsterstrike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import jp.co.oblato.monsterstrikeCN.R;

public class Cocos2dxWebView {
    /**
     * One WebView per instance; it stays null when no context was set or another page was already
     * open at construction, and destroy nulls it again.
     */
    WebView webView = null;
    /**
     * Shared by every instance: the container is the full-screen layer added to the activity once
     * per open and the other views live inside it, so destroy nulls them all and the next
     * constructor rebuilds them.
     */
    static FrameLayout container = null;
    static View overlayView = null;
    static Button closeButton = null;
    static TextView titleText = null;

    /**
     * Must be the hosting Activity, set through setContext before any instance is built, since
     * every method casts it to Activity.
     */
    static Context context = null;
    /**
     * Address given to loadURL; onPageFinished and the bridge compare page hosts against it.
     */
    String url = null;
    /** The page on show, kept from the UI thread for the bridge, which JavaScript calls on its own thread. */
    volatile String pageUrl = null;
    /**
     * Set by the constructor and cleared only by destroy or an interrupted wait, so an instance
     * built while another is open gets no WebView and all its methods return at once.
     */
    static boolean isOpen = false;

    public Cocos2dxWebView() {
        // With no context nothing is built, and every public method on this instance returns early
        // because each one tests context and webView.
        if (context == null) {
            webView = null;
            url = null;
            isOpen = false;
            return;
        }
        if (isOpen) {
            return;
        }
        isOpen = true;
        // The latch holds the caller until the UI-thread runnable ends, so webView and the static
        // views are set by the time the constructor returns.
        final CountDownLatch latch = new CountDownLatch(1);
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                webView = new WebView((Activity) context);
                
                Display disp = ((WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                
                // FrameLayout初回作成
                if (container == null) {
                    container = new FrameLayout(context);
                    ((Activity) context).addContentView(container, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                    container.setFocusable(true);
                    container.setFocusableInTouchMode(true);
                }
                
                final LayoutInflater flater = ((Activity) context).getLayoutInflater();
                // Inflated with no parent and attached just below; the title and close button used
                // later come from this layout.
                overlayView = flater.inflate(R.layout.webview, null);
                overlayView.setBackgroundColor(Color.argb(255, 204, 255, 255));
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent evt) {
                        URL url;
                        try {
                            // The URL is read from a string resource on every touch; a malformed
                            // one leaves the event unconsumed.
                            url = new URL(view.getContext().getResources().getString(R.string.msURLPaynet));
                        } catch (MalformedURLException e) {
                            return false;
                        }
                        switch (evt.getAction()) {
                        case(MotionEvent.ACTION_OUTSIDE):
                            // Only an outside touch while that URL's host ends with the tested
                            // suffix is consumed; every other event, including a null host, falls
                            // through to false.
                            if (url.getHost() != null && url.getHost().endsWith("paynet.ne.jp")) return true;
                        }
                        return false;
                    }
                });
                
                container.addView(overlayView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0));
                
                // CloseButton
                if (closeButton == null) {
                    // 短辺を基準にボタンの大きさを決める
                    double size = Math.min(disp.getHeight(), disp.getWidth() * 16.0f / 9.0f);

                    // findViewById searches the activity's views, which include the overlay only
                    // after the addView above, so this lookup must stay after it; it runs once per
                    // open because destroy nulls closeButton.
                    closeButton = (Button) ((Activity) context).findViewById(R.id.CloseButton2);
                    closeButton.setHeight((int) (0.08 * size));
                    closeButton.setWidth((int) (0.15 * size));
                    closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.03));
                }

                // Set on every open: it hides the soft keyboard if anything has focus, reports a
                // failed share to MonsterStrike, then tears the page down.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focus = ((Activity) context).getCurrentFocus();
                        if (focus != null)
                            imm.hideSoftInputFromWindow(focus.getWindowToken(),0);

                        MonsterStrike.shareFailed();
                        destroy();
                    }
                });
                
                // Both start hidden and unsized; loadURL gives the WebView its margin and shows
                // both once an address is set.
                webView.setVisibility(View.GONE);
                webView.setFocusable(true);
                webView.setFocusableInTouchMode(true);
                overlayView.setVisibility(View.GONE);
                container.addView(webView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0));
                
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Records each page as it starts, including ones reached by links, so the
                        // bridge checks where the WebView actually is rather than what loadURL
                        // asked for.
                        pageUrl = url;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        try {
                            Uri currentUri = Uri.parse(Cocos2dxWebView.this.url);
                            Uri loadedUri = Uri.parse(url);

                            String fileName = loadedUri.getLastPathSegment();
                            if (fileName == null) {
                                return;
                            }
                            int index = fileName.lastIndexOf(".");
                            if (index != -1) {
                                fileName = fileName.substring(0, index);
                            }

                            // A page on another host, or with any other name, leaves the page
                            // open; a missing host throws and is swallowed below.
                            if (!currentUri.getHost().equals(loadedUri.getHost()) || fileName == null || !fileName.equals("complete")) {
                                return;
                            }
                            MonsterStrike.shareSuccess();

                            destroy();
                        } catch(Exception e) {
                            // 想定外の場合は特に反応しない
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = null;
                        // A mailto: link is handed to an email app with ACTION_SENDTO and the
                        // current page reloaded; returning true keeps the WebView from navigating,
                        // while any other address returns false and loads in place.
                        if (url.substring(0, 7).equals("mailto:")) {
                            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                            webView.reload();
                            return true;
                        }

                        return false;
                    }
                });
                
                WebSettings settings = webView.getSettings();
                webView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The back key is consumed on both press and release but closes the page
                        // only on release, so one press closes it once and never reaches the game.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP)
                                destroy();
                            return true;
                        }
                        return false;
                    }
                });

                settings.setSupportZoom(false);
                // Zoom is turned off so the page keeps the layout sized from the display.
                settings.setPluginState(PluginState.ON);

                // On Android 10 and later the system bars are shown while the page is open;
                // destroy puts the immersive flags back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ((Activity) context).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                
                // Released last, so the constructor returns only after every listener and setting
                // above is in place.
                latch.countDown();
            }
        });
        
        try {
            // When the wait is interrupted the instance is left unusable and the open flag
            // cleared.
            latch.await();
        } catch (InterruptedException e) {
            webView = null;
            url = null;
            isOpen = false;
            return;
        }
    }
    
    static public boolean isDispWebView()
    {
        // True from the first constructor that had a context until destroy removes the container.
        return container != null;
    }

    static public boolean isOpenWebView() {
        return isOpen;
    }

    static public void setContext(Context context) {
        Cocos2dxWebView.context = context;
    }

    /**
     * Posts the teardown to the UI thread and returns at once, so the views may still be on screen
     * when this returns.
     */
    public void destroy() {
        if (context == null || webView == null) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // キーボード消す
                View view = activity.getCurrentFocus();
                if (view != null)
                {
                    InputMethodManager imm = (InputMethodManager)   activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (webView != null) {
                    // Hidden before removal, then detached from the container if it still exists.
                    webView.setVisibility(View.GONE);
                    if (overlayView != null) {
                        overlayView.setVisibility(View.GONE);
                    }
                    if (container != null) {
                        if (webView != null)
                            container.removeView(webView);
                        if (overlayView != null)
                        	container.removeView(overlayView);
                    }
                    // Loading is stopped and both clients cleared before destroy, so no page
                    // callback, such as onPageFinished, runs against the destroyed view.
                    webView.stopLoading();
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    webView.destroy();

                    // Restores full-screen immersive mode with hidden navigation on Android 10 and
                    // later, undoing the visible bars set at open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ((Activity) context).getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                    
                    webView = null;
                    
                    // The container itself is removed from the activity and every static cleared,
                    // so the next constructor builds a fresh layer and isOpen lets it through.
                    if (container != null)
                        ((ViewGroup) container.getParent()).removeView(container);
                    container = null;
                    overlayView = null;
                    closeButton = null;
                    titleText = null;
                    isOpen = false;
                    url = null;
                }
            }
        });
    }

    /**
     * The script is run by loading it as a javascript: URL on the UI thread.
     */
    public void evaluateJS(final String js) {
        if (context == null || webView == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Checked again on the UI thread because destroy may have run between posting and
                // running.
                if (webView == null) return;
                webView.loadUrl("javascript:" + js);
            }
        });
    }


    public void loadURL(final String title, final String url) {
        if (context == null || webView == null) {
            return;
        }
        final FrameLayout.LayoutParams params;
        
        Display disp = ((WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        // Webview領域把握
        // 短辺から1/10がヘッダー
        float size = Math.min(disp.getHeight(), disp.getWidth() * 16.0f / 9.0f);
        // With size 1080, header is 108, so the WebView starts 108 px down and leaves the title
        // bar of the overlay visible above it.
        int header = (int) size / 10;
        
        params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0);
        params.setMargins(0, header, 0, 0);

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (webView == null) return;
                // The title's views are touched here, on the UI thread, as the page's are.
                float textsize = (float) (0.03 * size);
                LogUtil.d("fontsize",String.valueOf(textsize));
                titleText = (TextView) ((Activity) context).findViewById(R.id.TitleText2);
                titleText.setText(title);
                titleText.setTextColor(Color.argb(255, 0, 0, 0));
                if (title.length() > 0)
                    textsize = Math.min(disp.getWidth() * 0.55f / title.length(), textsize);

                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
                // Right padding of 15% of the display width, 288 px at 1920, keeps the text clear
                // of the close button's area.
                titleText.setPadding(0, (int) (0.015 * size), (int) (0.15 * disp.getWidth()), 0);

                // Both addresses are set before loading, so bridge calls made before onPageStarted
                // compare the game host with itself and pass.
                Cocos2dxWebView.this.url = url;
                pageUrl = url;
                webView.loadUrl(url);
                webView.setLayoutParams(params);
            
                webView.setVisibility(View.VISIBLE);
                // Shown only now; until loadURL runs the page layer stays hidden.
                overlayView.setVisibility(View.VISIBLE);

                container.requestLayout();
            }
        });
    }
    
    /**
     * Registers the bridge under the name Cocos2dx and turns JavaScript on; until this runs, pages
     * run with the WebView default of JavaScript off.
     */
    public void setJavascriptIf(final long handle) {
        if (context == null || webView == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (webView == null) return;
                // The handle is stored in the bridge and passed back unchanged with each event, so
                // the native side can tell which listener it belongs to.
                WebViewPluginInterface jsif = new WebViewPluginInterface(Cocos2dxWebView.this, handle);
                webView.addJavascriptInterface(jsif, "Cocos2dx");
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
            }
        });
    }
    
    /** Whether the page on show is on the host of the page the game loaded; false when either can't be parsed. */
    static boolean onSameHost(String pageUrl, String gameUrl) {
        try {
            return Uri.parse(pageUrl).getHost().equals(Uri.parse(gameUrl).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each bridge method runs on the thread JavaScript calls it on, checks the host, and forwards
     * its own fixed command name with the page's string to onJsEvent.
     */
    public class WebViewPluginInterface {
        private long handle;
        private Cocos2dxWebView parent;

        public WebViewPluginInterface(Cocos2dxWebView parent, long  handle) {
            this.handle = handle;
            this.parent = parent;
        }

        // Only a page on the host of the page the game loaded reaches the engine; a page that a link led to does not.
        private boolean fromGamePage() {
            // Reads the volatile pageUrl set on the UI thread against the address given to
            // loadURL.
            return onSameHost(parent.pageUrl, parent.url);
        }
        
        @JavascriptInterface
        public void returnValue(String returnJS) { 
            if (fromGamePage())
                onJsEvent(parent, handle, "returnValue", returnJS);
        }

        @JavascriptInterface
        public void cancel(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "cancel", param);
        }

        @JavascriptInterface
        public void share(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "share", param);
        }
        
        @JavascriptInterface
        public void saveGif(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "saveGif", param);
        }
        
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void saveJpg(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "saveJpg", param);
        }
        
        @JavascriptInterface
        public void share_pull(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "share_pull", param);
        }
        
        @JavascriptInterface
        public void home(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "home", param);
        }

        @JavascriptInterface
        public void requestDeviceParam(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "requestDeviceParam", param);
        }
        
        /**
         * Accepts the message and drops it; nothing is forwarded, so no host check is needed.
         */
        @JavascriptInterface
        public void log(String param) {
        }

        @JavascriptInterface
        public void openDeviceDefaultWeb(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "openDeviceDefaultWeb", param);
        }
        
        @JavascriptInterface
        public void shareTwitter(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "shareTwitter", param);
        }

        @JavascriptInterface
        public void shareText(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "shareText", param);
        }

        @JavascriptInterface
        public void shareFacebook(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "shareFacebook", param);
        }

        @JavascriptInterface
        public void shareLine(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "shareLine", param);
        }

        @JavascriptInterface
        public void saveImage(String param) {
            if (fromGamePage())
                onJsEvent(parent, handle, "saveImage", param);
        }
    }

    /**
     * Implemented in the native library; command is one of the fixed names the bridge methods
     * pass.
     */
    public native void onJsEvent(Cocos2dxWebView webview, long handle, String command, String param);
}
