package com.solnonia.login;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The WebView of a WebDialog, made on the dialog's activity, or on the dialog's own context when
 * the dialog was made without one.
 */
class DialogWebView extends WebView {

    DialogWebView(WebDialog dialog, Activity activity) {
        // Falls back to the dialog's context when no activity is given.
        super(activity != null ? activity : dialog.getContext());
    }
}
