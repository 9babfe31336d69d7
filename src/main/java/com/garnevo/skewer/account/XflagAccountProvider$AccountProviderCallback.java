/*
 * Wraps a caller's AuthenticatorCallback so that a successful login first becomes the provider's
 * currentAccount and is then forwarded. Cancel and failure pass straight through. A null delegate
 * drops every event except that success side effect.
 */
package com.garnevo.skewer.account;

import com.garnevo.skewer.token.XflagTokenException;

class XflagAccountProvider$AccountProviderCallback implements XflagAccountProvider$AuthenticatorCallback {
    final XflagAccountProvider provider;
    private final XflagAccountProvider$AuthenticatorCallback delegate;

    public XflagAccountProvider$AccountProviderCallback(XflagAccountProvider provider, XflagAccountProvider$AuthenticatorCallback callback) {
        this.provider = provider;
        this.delegate = callback;
    }

    @Override
    public void onCancel() {
        if (this.delegate != null) {
            this.delegate.onCancel();
        }
    }

    @Override
    public void onFail(XflagTokenException e) {
        if (this.delegate != null) {
            this.delegate.onFail(e);
        }
    }

    @Override
    public void onSuccess(XflagAccount account) {
        // This is set before forwarding, so the delegate already sees the new account from
        // getCurrentAccount.
        this.provider.currentAccount = account;
        if (this.delegate != null) {
            this.delegate.onSuccess(account);
        }
    }
}
