/*
 * Builds the OAuth request parameters for a Facebook login and opens a WebDialog on the activity
 * with them, keeping the dialog in activity.loginDialog. The redirect points at the session's own
 * server, and the staging flag comes from the session. The token or cancel returns through
 * activity.webDialogListener, and any failure is only logged.
 */
package com.solnonia.login;

import android.os.Bundle;

import com.solnonia.login.utils.L;

class OpenWebDialogRunnable implements Runnable {
    final LoginActivity activity;
    OpenWebDialogRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            params.putString("client_id", TWMSession.getActiveSession().LOGIN_APPID);
            params.putString("redirect_uri",
                "https://" + TWMSession.getActiveSession().getServerUrl() + "/facebooklogined");
            // Standard OAuth implicit-flow parameters: the access token itself comes back on the
            // redirect, with the email scope requested.
            params.putString("response_type", "token");
            params.putString("scope", "email");
            activity.loginDialog = new WebDialog(activity, "www.facebook.com",
                    "dialog/oauth", params, TWMSession.getActiveSession().isStaging(),
                    android.R.style.Theme_Translucent_NoTitleBar, activity.webDialogListener);
            activity.loginDialog.show();
        } catch (NullPointerException ex) {
            L.e(ex.getMessage(), ex);
        } catch (RuntimeException ex) {
            L.e(ex.getMessage(), ex);
        } catch (Exception ex) {
            L.e(ex.getMessage(), ex);
        }
    }

}
