/*
 * OkHttp interceptor that gives AuthInterceptor the provider's current account as its token
 * generator, with request hashes from RequestHashGenerator. It returns null when nobody is signed
 * in or the provider is not initialized.
 */
package com.garnevo.skewer.account;

import android.support.annotation.Keep;
import android.support.annotation.VisibleForTesting;

import com.garnevo.account.shared.net.ApiTokenGenerator;
import com.garnevo.account.shared.net.AuthInterceptor;
import com.garnevo.skewer.net.RequestHashGenerator;

@Keep
public class XflagAuthHeaderInterceptor extends AuthInterceptor {
    private static final String TAG = "XflagAuthHeaderInterceptor";

    public XflagAuthHeaderInterceptor(){
        this(new RequestHashGenerator());
    }

    @VisibleForTesting
    XflagAuthHeaderInterceptor(RequestHashGenerator generator) {
        super(generator);
    }

    @Override
    protected ApiTokenGenerator getTokenGenerator(){
        XflagAccount account;
        try {
            account = XflagAccountProvider.getInstance().getCurrentAccount();
        }catch (IllegalStateException ignored){
            // The IllegalStateException from an uninitialized provider becomes a null generator
            // rather than propagating.
            return null;
        }

        return account;
    }

}
