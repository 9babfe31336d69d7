/*
 * Receives the outcome of the Facebook web dialog. A completed login stores the token and its
 * expiry as an FB AccessToken through setToken, sets loginCompleted so onDestroy sends no cancel,
 * and finishes with RESULT_OK.
 */
package com.solnonia.login;

import android.app.Activity;

import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.utils.L;

import java.util.Date;

class WebLoginListener implements WebDialog.OnCompleteListener {
    final LoginActivity activity;

    WebLoginListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // A cancel is only logged and leaves the activity and its buttons in place.
        L.e("onCancel");
    }

    @Override
    public void onComplete(final String acToken, final Date expiredDate) {
        AccessToken token = new AccessToken(acToken, expiredDate, IdentityType.FB, null);
        activity.setToken(token, RequestCode.FB_LOGIN.getRequestCode(), Activity.RESULT_OK, null);
        activity.loginCompleted = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
