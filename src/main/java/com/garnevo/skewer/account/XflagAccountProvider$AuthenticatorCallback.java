/*
 * Receives the outcome of a login: cancelled, failed with an error, or succeeded with an account.
 */
package com.garnevo.skewer.account;

import com.garnevo.skewer.token.XflagTokenException;

public interface XflagAccountProvider$AuthenticatorCallback {
    void onCancel();

    void onFail(XflagTokenException xflagTokenException);

    void onSuccess(XflagAccount xflagAccount);
}
