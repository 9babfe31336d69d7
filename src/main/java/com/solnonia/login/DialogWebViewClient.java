/*
 * Drives the login dialog's web view for its owning WebDialog, reading and changing the owner's
 * package-private views and flags directly. Page start shows the spinner and page finish reveals
 * the web view and close button, in each case only while the dialog is attached. Every URL load is
 * intercepted: a login-result URL is parsed from its query and fragment and reported as a token or
 * a cancel, and other URLs either close the dialog or load in the same view. An SSL error always
 * ends in a cancel.
 */
package com.solnonia.login;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import java.util.Date;

class DialogWebViewClient extends WebViewClient {
     final WebDialog owner;

     DialogWebViewClient(final WebDialog owner) {
          this.owner = owner;
     }

     @Override
     public void onPageFinished(final WebView view, final String url) {
          L.d("onPageFinished-" + url);
          super.onPageFinished(view, url);
          try {
               owner.contentFrameLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
               owner.webView.setVisibility(View.VISIBLE);
               owner.closeButtonView.setVisibility(View.VISIBLE);
               // Once detached the dialog window is gone, so the spinner is left alone; window
               // failures from these calls are caught and only logged.
               if (!owner.isDetached) {
                    owner.spinner.dismiss();
               }
          } catch (final WindowManager.BadTokenException e) {
               L.e(e.getMessage(), e);
          } catch (final Exception e) {
               L.e(e.getMessage(), e);
          }
     }

     @Override
     public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
          L.d("onPageStarted-" + url);
          super.onPageStarted(view, url, favicon);
          try {
               if (!owner.isDetached) {
                    owner.spinner.show();
               }
          } catch (final WindowManager.BadTokenException e) {
               L.e(e.getMessage(), e);
          } catch (final Exception e) {
               L.e(e.getMessage(), e);
          }
     }

     @Override
     public void onReceivedError(final WebView view, final int errorCode,
               final String description, final String failingUrl) {
          super.onReceivedError(view, errorCode, description, failingUrl);
     }

     @Override
     public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
          super.onReceivedSslError(view, handler, error);
          // The page load is refused, and the owner then reports a cancel, which also dismisses
          // the dialog.
          handler.cancel();
          owner.sendCancelToListener();
     }

     @Override
     public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
          L.d(url);
          final Bundle values = owner.parseResponseUri(url);
          // A login-result URL is never loaded in the view; if it has neither a token nor an error
          // key, nothing is reported and the dialog stays open.
          if (url.contains(WebDialog.FACEBOOK_LOGIN)) {
               if (values.containsKey(WebDialog.ACCESS_TOKEN_PARA)) {
                    final String token = values.getString(WebDialog.ACCESS_TOKEN_PARA);
                    final Date expires = LoginUtils.getBundleLongAsDate(values, WebDialog.EXPIRES_IN_PARA, new Date());
                    owner.sendSuccessToListener(token, expires);
               } else if (values.containsKey(WebDialog.ERROR_PARA)) { /* Authentication Failed. */
                    L.i(values.getString(WebDialog.ERROR_PARA) +
                              values.getString(WebDialog.ERROR_REASON_PARA) +
                              values.getString(WebDialog.ERROR_DESC_PARA));
                    owner.sendCancelToListener();
               }
               return true;
          } else {
               // The match is a plain substring test, so "close" anywhere in the URL, including
               // its query, closes the dialog.
               if (owner.allowBack && url.contains("close")) {
                    owner.dismiss();
                    return true;
               }
               // The URL is loaded here and true is returned, so every navigation stays inside
               // this web view.
               view.loadUrl(url);
               return true;
          }
     }
}
