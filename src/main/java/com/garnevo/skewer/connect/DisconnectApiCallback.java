/*
 * Adapts ConnectApiCallback to a DisconnectCallback. Failures go through the parent, and on
 * success the reason string from the response body is passed to onSuccess.
 */
package com.garnevo.skewer.connect;

import com.garnevo.skewer.connect.entity.DisconnectGame;

import retrofit2.Call;
import retrofit2.Response;

class DisconnectApiCallback extends ConnectApiCallback<DisconnectGame> {
    DisconnectCallback callback;

    @Override
    public void onSuccess(Call<DisconnectGame> call, Response<DisconnectGame> response) {
        callback.onSuccess(response.body().getReason());
    }

    protected DisconnectApiCallback(DisconnectCallback callback) {
        super(callback);
        // The same object is held twice, once as the parent's exception callback and once here for
        // the success path.
        this.callback = callback;
    }
}
