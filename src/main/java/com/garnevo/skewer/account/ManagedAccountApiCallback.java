/*
 * Base Retrofit callback that, on an auth error with code 104, drops the signed-in account from
 * memory and storage through the provider. Subclasses overriding onAuthError must call super.
 */
package com.garnevo.skewer.account;

import android.support.annotation.CallSuper;
import android.support.annotation.Keep;

import com.garnevo.skewer.net.ApiCallback;
import com.garnevo.skewer.token.XflagTokenException;

import retrofit2.Call;

@Keep
public abstract class ManagedAccountApiCallback<T> extends ApiCallback<T> {
    private static final String TAG = "ManagedAccountApiCallback";

    @Override
    @CallSuper
    public void onAuthError(Call<T> call, XflagTokenException e) {
        if (e != null && e.getErrorCode() == 104) {
            // If the provider is not initialized, getInstance throws IllegalStateException, which
            // is ignored here.
            try {
                // Drop the stored account.
                XflagAccountProvider.getInstance().clearAccount();
            }catch (IllegalStateException ignored){

            }
        }
    }
}
