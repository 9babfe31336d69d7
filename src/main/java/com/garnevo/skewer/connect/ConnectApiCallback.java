/*
 * Routes every failure path of a connect call to one XflagExceptionCallback. Auth errors are
 * passed on after the parent's handling, while transport failures and HTTP error statuses become
 * XflagConnectException with a numeric code. Subclasses supply onSuccess.
 */
package com.garnevo.skewer.connect;

import com.garnevo.skewer.account.ManagedAccountApiCallback;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.util.XflagExceptionCallback;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

abstract class ConnectApiCallback<T> extends ManagedAccountApiCallback<T> {
    private static final String TAG = "ConnectApiCallback";

    private final XflagExceptionCallback exceptionCallback;

    public ConnectApiCallback(XflagExceptionCallback exceptionCallback) {
        this.exceptionCallback = exceptionCallback;
    }

    @Override
    public void onAuthError(Call<T> call, XflagTokenException e) {
        // The parent's handler runs first; only then is the caller handed the token exception
        // itself.
        super.onAuthError(call, e);
        exceptionCallback.onFail(e);
    }

    @Override
    public void handleFailure(Call<T> call, Throwable t) {
        // An IOException becomes code 2 with a fixed message; any other throwable becomes code 1
        // and is kept as the cause.
        if (t instanceof IOException) {
            exceptionCallback.onFail(new XflagConnectException(
                    2, "cannot call connect api"));
        } else {
            exceptionCallback.onFail(new XflagConnectException(
                    1, t));
        }
    }

    @Override
    public void onError(Call<T> call, Response<T> response) {
        // A status of 500 or above, such as 503, gives code 305 with the message "connect api
        // returns 503". Lower error statuses are parsed from the error body by fromErrorResponse.
        if (response.code() >= 500) {
            exceptionCallback.onFail(new XflagConnectException(
                    305,
                    "connect api returns " + response.code()));
        } else {
            exceptionCallback.onFail(XflagConnectException.fromErrorResponse(response.errorBody()));
        }
    }
}
