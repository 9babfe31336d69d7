/*
 * Shows an alert on the activity for an SSO error reported to SsoListener.onError, which hands
 * this runnable to runWithHandler with the activity's handler. For error type 1 the text comes
 * from the throwable's message; for other types it comes from the description. Failures while
 * showing it are only logged.
 */
package com.solnonia.login;

import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

class SsoErrorRunnable implements Runnable {
    final SsoListener listener;
    final int errorType;
    final Throwable throwable;
    final String errorDescription;

    SsoErrorRunnable(final SsoListener listener, final int errorType,
            final Throwable throwable, final String errorDescription) {
        this.listener = listener;
        this.errorType = errorType;
        this.throwable = throwable;
        this.errorDescription = errorDescription;
    }

    @Override
    public void run() {
        try {
            // error type 1 carries its message in the throwable
            if (errorType == 1) {
               // A type-1 error with a null throwable throws NullPointerException; it is caught
               // below, and no alert appears.
               L.d(throwable.getMessage(), throwable);
               LoginUtils.showAlert(listener.activity, "SSO 登入失敗", throwable.getMessage());
            } else {
               LoginUtils.showAlert(listener.activity, "SSO 登入失敗", errorDescription);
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
