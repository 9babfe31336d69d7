/*
 * Receives the outcome of a token exchange: an account on success, an XflagTokenException
 * otherwise.
 */
package com.garnevo.skewer.account.internal;

import com.garnevo.skewer.account.XflagAccount;
import com.garnevo.skewer.token.XflagTokenException;

public interface XflagTokenProvider$Callback {
    void onSuccess(XflagAccount account);
    void onFailure(XflagTokenException exception);
}
