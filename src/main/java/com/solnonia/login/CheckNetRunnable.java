/*
 * Decides how a TWM login starts. Off Wi-Fi with the agree box checked, it shows a progress dialog
 * and sends an IS_NET_IN request whose reply comes back through activity.requestCallBack. In every
 * other case it calls loginWithTWM(false) directly. Failures are only logged.
 */
package com.solnonia.login;

import android.app.ProgressDialog;

import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

class CheckNetRunnable implements Runnable {
    final LoginActivity activity;

    CheckNetRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // agreeBox exists only when initView saw no Wi-Fi, so a null box is treated like an
            // unchecked one.
            if (!LoginUtils.isWifiConnected(activity)) {
                // 查詢是否為台哥大用戶
                if (activity.agreeBox!= null && activity.agreeBox.isChecked()) {
                    // An open dialog is reused rather than stacked; ResponseRunnable later
                    // dismisses it and sets the field to null.
                    if (activity.progress == null) {
                        activity.progress = ProgressDialog.show(activity, "", "Wait", true);
                    }
                    TWMSession.getActiveSession().doRequest(
                        RequestBehavior.IS_NET_IN, activity.requestCallBack, null);
                } else {
                    activity.loginWithTWM(false);
                }
            } else {
                activity.loginWithTWM(false);
            }
        } catch (NullPointerException ex) {
           L.e(ex.getMessage(), ex);
        } catch (RuntimeException ex) {
           L.e(ex.getMessage(), ex);
        } catch (Exception ex) {
           L.e(ex.getMessage(), ex);
        }
    }

}
