/*
 * Receives TWMAuth results for LoginActivity.loginWithTWM. On completion with status "0", it wraps
 * the SSO token in a TWM AccessToken, stores it through setToken and finishes the activity with
 * RESULT_OK. Errors are logged and handed to SsoErrorRunnable through the activity's handler, and
 * logout is ignored.
 */
package com.solnonia.login;

import android.app.Activity;

import com.solnonia.android.ssoutil.LoginData;
import com.solnonia.android.ssoutil.TWMAuthListener;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

class SsoListener implements TWMAuthListener {
  final LoginActivity activity;

  SsoListener(final LoginActivity activity) {
      this.activity = activity;
  }

    @Override
    public void onComplete(final LoginData loginData) {
        String loginStatus = loginData.j();
        // Any other status leaves the activity open and shows no message.
        if ("0".equals(loginStatus)) {
            String sso_token = loginData.b(TWMSession.SSO_TOKEN_KEY);
            AccessToken token = new AccessToken(sso_token, null, IdentityType.TWM, null);
            activity.setToken(token, RequestCode.SSO_LOGIN.getRequestCode(), Activity.RESULT_OK, null);
            // Set before finish so that onDestroy does not call runLoginCancel for a successful
            // login.
            activity.loginCompleted = true;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onError(final int error_type, final String description,
            final Throwable throwable) {
        L.d("onError, error_type=" + error_type + ", description=[" + description + "]");
        SsoErrorRunnable runnable =
            new SsoErrorRunnable(this, error_type, throwable, description);
        LoginUtils.runWithHandler(activity.mHandler, runnable);
    }

    @Override
    public void onLogout(final int logout_status) {

    }
}
