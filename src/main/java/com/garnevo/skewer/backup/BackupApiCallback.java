/*
 * Turns the failure paths of a managed-account API call into onFail calls on one exception
 * callback. Subclasses supply only onSuccess. Network IOExceptions, other throwables and
 * non-success HTTP responses each map to a distinct XflagBackupException code.
 */
package com.garnevo.skewer.backup;

import com.garnevo.skewer.account.ManagedAccountApiCallback;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.util.XflagExceptionCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

abstract class BackupApiCallback<T>
        extends ManagedAccountApiCallback<T> {
    private static final String TAG = "BackupApiCallback";

    private final XflagExceptionCallback callback;

    public BackupApiCallback(final XflagExceptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthError(final Call<T> call, final XflagTokenException tokenException) {
        // The parent class handles the auth error first, then the caller gets the token exception
        // as it is.
        super.onAuthError(call, tokenException);
        callback.onFail(tokenException);
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable throwable) {
        // Any IOException gets code 2 and a generic message, and the cause is dropped.
        if (throwable instanceof IOException) {
            callback.onFail(new XflagBackupException(2, "cannot call backup api"));
        } else {
            callback.onFail(new XflagBackupException(1, throwable));
        }
    }

    @Override
    public void onError(final Call<T> call, final Response<T> response) {
        // The HTTP status code appears only in the message text. The error body is not read.
        callback.onFail(new XflagBackupException(202, "api server returns " + response.code()));
    }
}
