/*
 * Offers three asynchronous calls: listing connected games, creating a session for a game, and
 * connecting with a token. Each call builds a fresh ConnectApi, enqueues the Retrofit call, and
 * uses an anonymous ConnectApiCallback. Its onSuccess unwraps the response body into the caller's
 * callback. Transport failures, error statuses and auth errors are reported through that same
 * callback's onFail.
 */
package com.garnevo.skewer.connect;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.garnevo.skewer.connect.entity.ConnectedGame;
import com.garnevo.skewer.connect.entity.ConnectedGameList;
import com.garnevo.skewer.connect.entity.Session;
import com.garnevo.skewer.net.HttpClientProvider;

import retrofit2.Call;
import retrofit2.Response;

@Keep
public class Connect {

    /**
     * A new client and Retrofit instance are built on every request, so each call uses whatever
     * endpoint Environment returns at that moment.
     */
    private ConnectApi createApi() {
        return new ConnectApi$Builder(HttpClientProvider.getSharedHttpClient())
                .build();
    }

    public void findConnectedGames(@NonNull FindConnectedGamesCallback callback) {
        createApi().getConnectedGames().enqueue(new ConnectApiCallback<ConnectedGameList>(callback) {
            @Override
            public void onSuccess(Call<ConnectedGameList> call, Response<ConnectedGameList> response) {
                // The list wrapper is unwrapped, so the caller receives the ConnectedGame array
                // rather than the wrapper.
                callback.onSuccess(response.body().getGames());
            }
        });
    }

    public void createSession(@NonNull String gameId, @NonNull CreateSessionCallback callback) {
        createApi().createSession(gameId).enqueue(new ConnectApiCallback<Session>(callback) {
            @Override
            public void onSuccess(Call<Session> call, Response<Session> response) {
                callback.onSuccess(response.body().getCode());
            }
        });
    }

    /**
     * The token is sent as the id_token query parameter and forceUpdate as force_update.
     */
    public void connect(@NonNull String token, boolean forceUpdate, @NonNull ConnectCallback callback) {
        createApi().connect(token, forceUpdate).enqueue(new ConnectApiCallback<ConnectedGame>(callback) {
            @Override
            public void onSuccess(Call<ConnectedGame> call, Response<ConnectedGame> response) {
                // Both values are read from the same ConnectedGame body: its game id and its
                // session string.
                callback.onSuccess(response.body().getGameId(), response.body().getSession());
            }
        });
    }
}
