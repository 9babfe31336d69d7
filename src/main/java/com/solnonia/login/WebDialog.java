package com.solnonia.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import java.util.Date;

/**
 * Dialog that shows the login page in a WebView and reports the result through OnCompleteListener.
 * The listener hears at most one outcome, either success or cancel, and any outcome also dismisses
 * the dialog.
 */
public class WebDialog extends Dialog {
     static final String EXPIRES_IN_PARA = "expires_in";

     static final String ERROR_DESC_PARA = "error_description";

     static final String ERROR_REASON_PARA = "error_reason";
     static final String ERROR_PARA = "error";
     /** The token's parameter in the login result URL. */
     static final String ACCESS_TOKEN_PARA = "access_token";

     /**
      * ARGB black with alpha 0xCC, so the backdrop is mostly opaque.
      */
     private static final int BACKGROUND_GRAY = 0xCC000000;
     /**
      * The default sandbox theme used for the dialog
      */
     public static final int DEFAULT_THEME = android.R.style.Theme_Translucent_NoTitleBar;

     /**
      * The url of the authrize service to be loaded in this dialog
      */
     private String url;
     /**
      * The OnComplete listener that will be notified of the success or failure
      * of this login.
      */
     private OnCompleteListener onCompleteListener;
     /**
      * The webview that presents the oauth dialog
      */
     WebView webView;
     /**
      * The spinner that is shown when the dialog is performing certain actions
      */
     ProgressDialog spinner;
     /**
      * The content frame for this dialog
      */
     FrameLayout contentFrameLayout;
     /**
      * The button that closes this dialog
      */
     View closeButtonView;
     /**
      * Is this dialog being detached?
      */
     boolean isDetached;

     boolean SSL_CHECKED;

     /**
      * If allowBack is true, the back button closes the dialog and the webview
      * fills the dialog without padding.
      * If allowBack is false, the back button is disabled.
      */
     boolean allowBack;

     private String URL_SCHEME = "https";

     private boolean isDismissed = false;
     private boolean listenerCalled = false;
     private Activity activity;

     /**
      * Built once, when the class is first loaded, from the active session's server URL at that
      * moment. Later changes to the session URL are not picked up.
      */
     static final String FACEBOOK_LOGIN = TWMSession.getActiveSession().getServerUrl() + "/facebooklogined?";

     /**
      * Constructor for the login dialog
      *
      * @param context
      *             the context to use to display the dialog
      * @param authUrl
      *             the full url of the login dialog
      */
     public WebDialog(final Activity context, final String authUrl) {
          this(context, authUrl, DEFAULT_THEME);
     }

     /**
      * Constructor for the login dialog
      *
      * @param context
      *             the context to use to display the dialog
      * @param authUrl
      *             the full url of the login dialog
      * @param theme
      *             the theme to use for the dialog
      */
     public WebDialog(final Activity context, final String authUrl, final int theme) {
          // The URL is used exactly as given. This constructor sets no listener and no activity.
          super(context, theme);
          url = authUrl;
     }

     /**
      *
      * @param activity
      * @param platformHost
      * @param path
      * @param parameters
      * @param cb
      * @param theme
      *             the theme to use for the dialog
      */
     public WebDialog(final Activity activity, final String platformHost, final String path, Bundle parameters, final Boolean sslFlag, final int theme, final OnCompleteListener cb) {
          super(activity, theme);
          this.activity = activity;
          // A null parameter bundle is treated as empty, which gives a URL with no query string.
          if (parameters == null) {
               parameters = new Bundle();
          }
          final Uri.Builder uriBuilder = new Uri.Builder();
          // The scheme is always https, whatever the host.
          uriBuilder.scheme(URL_SCHEME);
          uriBuilder.authority(platformHost);

          uriBuilder.path(path);

          // append parameter
          Object paramValue;
          for (final String key : parameters.keySet()) {
               paramValue = parameters.get(key);
               // Only String values reach the query string. Values of any other type are silently
               // dropped.
               if (paramValue instanceof String) {
                    uriBuilder.appendQueryParameter(key, (String) paramValue);
               }
          }
          url = uriBuilder.build().toString();

          SSL_CHECKED = sslFlag;

          L.d(url);

          this.onCompleteListener = cb;

     }

     /**
      * Create close button
      *
      * @param size
      *             the IconSize of the close button
      */
     private void createCloseButton(final int size) {
          closeButtonView = new CloseButtonView(this.getContext(), size);
          closeButtonView.setOnClickListener(new CloseClickListener(this));
          // Stays hidden until the first page finishes loading, so it cannot be tapped over a
          // blank view.
          closeButtonView.setVisibility(View.INVISIBLE);
     }

     /**
      * webview setting and prepare to load login page
      *
      * @param margin
      *             the horizontal padding for webview layout
      * @param padding
      *             the vertical padding for webview layout
      */
     @SuppressLint("SetJavaScriptEnabled")
     private void setUpWebView(final int margin, final int padding) {
          final LinearLayout webViewContainer = new LinearLayout(getContext());
          webView = new DialogWebView(this, activity);
          webView.setVerticalScrollBarEnabled(false);
          webView.setHorizontalScrollBarEnabled(false);
          webView.setWebViewClient(new DialogWebViewClient(this));
          webView.setWebChromeClient(new WebChromeClient());

          webView.getSettings().setJavaScriptEnabled(true);
          webView.loadUrl(url);
          webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          webView.setVisibility(View.INVISIBLE);
          webView.getSettings().setSavePassword(false);
          webView.getSettings().setSaveFormData(false);
          // Read when onCreate runs on first show, so setAllowBack must be called before show() to
          // affect the padding.
          if (allowBack) {
               webViewContainer.setPadding(0, 0, 0, 0);
          } else {
               webViewContainer.setPadding(margin, padding, margin, padding);
          }
          webViewContainer.addView(webView);
          webViewContainer.setBackgroundColor(BACKGROUND_GRAY);
          contentFrameLayout.addView(webViewContainer);
     }

     @Override
     public void dismiss() {
          // sendCancelToListener calls dismiss() again. Setting the flag first turns that nested
          // call into a no-op instead of a loop.
          if (isDismissed) return;
          else isDismissed = true;

          // If the dialog closes without a result, the listener is told it was cancelled.
          if (!listenerCalled) {
               sendCancelToListener();
          }

          if (webView != null) {
               webView.stopLoading();
          }

          // Window operations are skipped once the dialog is detached from its window.
          if (!isDetached) {
               if (spinner.isShowing()) {
                    spinner.dismiss();
               }
               super.dismiss();
          }
     }

     public OnCompleteListener getOnCompleteListener() {
          return onCompleteListener;
     }

     @Override
     public void onAttachedToWindow() {
          isDetached = false;
          super.onAttachedToWindow();
     }

     @Override
     public void onBackPressed() {
          if (allowBack) {
               super.onBackPressed();
          }
     }

     @Override
     protected void onCreate(final Bundle savedInstanceState) {

          super.onCreate(savedInstanceState);

          spinner = new ProgressDialog(this.getContext());
          spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
          spinner.setMessage("Wait");
          spinner.setCanceledOnTouchOutside(false);
          spinner.setOnCancelListener(new SpinnerCancelListener(this));
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          contentFrameLayout = new FrameLayout(getContext());

          final Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
          final DisplayMetrics metrics = new DisplayMetrics();
          display.getMetrics(metrics);
          int screenWidth;
          int screenHeight;
          // screenWidth is the shorter side, whatever the orientation.
          if (metrics.widthPixels < metrics.heightPixels) {
               screenWidth = metrics.widthPixels;
          } else {
               screenWidth = metrics.heightPixels;
          }
          if (metrics.widthPixels > metrics.heightPixels) {
               screenHeight = metrics.widthPixels;
          } else {
               screenHeight = metrics.heightPixels;
          }

          final Window window = getWindow();

          // set layout size
          window.setLayout(metrics.widthPixels, metrics.heightPixels);

          window.setGravity(Gravity.CENTER);

          window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

          // Example: 1080x1920 gives buttonSize 108, margin 54 and a close button of size 98.
          final int buttonSize = screenWidth / 10;
          final int margin = buttonSize / 2;

          createCloseButton(screenWidth / 11);
          // Example: in landscape 1920x1080 this is max(420, 54) = 420, which leaves the page
          // about 1080 wide. In portrait the difference is negative, so margin is used.
          final int horizontalPadding = (int) Math.max(0.5 * (metrics.widthPixels - metrics.heightPixels), margin);

          // margin is passed as the vertical padding.
          setUpWebView(horizontalPadding, margin);
          final ViewGroup.LayoutParams closeLayout = new ViewGroup.LayoutParams(buttonSize, buttonSize);
          contentFrameLayout.addView(closeButtonView, closeLayout);

          setContentView(contentFrameLayout);

     }

     @Override
     public void onDetachedFromWindow() {
          isDetached = true;
          super.onDetachedFromWindow();
     }

     /**
      * Process the url return back from Oauth server
      *
      * @param url
      *             the authorize url return back from Oauth server
      * @return a Bundle contains required parameter for authorize
      */
     protected Bundle parseResponseUri(final String url) {
          final Uri uri = Uri.parse(url);
          final Bundle values = LoginUtils.parseUrlQueryString(uri.getQuery());
          // Fragment values overwrite query values that have the same key.
          values.putAll(LoginUtils.parseUrlQueryString(uri.getFragment()));
          return values;
     }

     protected void sendCancelToListener() {
          L.d("click send CancelToListener()");
          // The first result wins. Later calls neither notify the listener nor change its state.
          if (onCompleteListener != null && !listenerCalled) {
               listenerCalled = true;
               onCompleteListener.onCancel();
               dismiss();
          }
          // With no listener set, the dialog is still closed.
          if (onCompleteListener == null) {
               dismiss();
          }
     }

     protected void sendSuccessToListener(final String token, final Date expires) {
          L.d("sendSuccessToListener " + expires);
          // No-op if a result was already delivered or no listener is set, so the dialog stays
          // open in that case.
          if (onCompleteListener != null && !listenerCalled) {
               listenerCalled = true;
               onCompleteListener.onComplete(token, expires);
               dismiss();
          }
     }

     /**
      * Sets whether the back button may close the dialog.
      *
      * @param allowBack
      *             If allowBack is true, the back button closes the dialog and
      *             the webview fills the dialog without padding. If allowBack is
      *             false, the back button is disabled.
      */
     public void setAllowBack(final boolean allowBack) {
          this.allowBack = allowBack;
     }

     public void setOnCompleteListener(final OnCompleteListener onCompleteListener) {
          this.onCompleteListener = onCompleteListener;
     }

     /**
      * Hears how the dialog ended: with a token, or cancelled.
      */
     public interface OnCompleteListener {
          void onCancel();

          void onComplete(String token, Date expires);
     }

}
