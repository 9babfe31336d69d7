/*
 * Retrofit callback that sorts each outcome into one of four hooks: successful responses go to
 * onSuccess, failed calls without a response go to handleFailure, and error responses go to either
 * onAuthError or onError depending on status and the parsed error body.
 */
package com.garnevo.skewer.net;

import com.garnevo.skewer.token.XflagTokenException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {
    public abstract void onSuccess(Call<T> call, Response<T> response);
    public abstract void onError(Call<T> call, Response<T> response);

    public abstract void onAuthError(Call<T> call, XflagTokenException e);

    /**
     * A call that got no response (network or conversion failure); subclasses report it.
     */
    public void handleFailure(Call<T> call, Throwable t) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleFailure(call, t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(!response.isSuccessful()) {
            XflagTokenException e =
                    XflagTokenException.fromErrorResponse(response.errorBody());
            int code = response.code();
            // Only HTTP 403 whose parsed error code is not 3 counts as an auth error; any other
            // status, or a 403 with code 3, goes to onError.
            if(code == 403 && e.getCode() != 3) {
                onAuthError(call, e);
                return;
            }

            onError(call, response);
            return;
        }

        onSuccess(call, response);
    }

}
