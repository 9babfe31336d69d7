/*
 * Declares three connect endpoints for Retrofit: a GET that lists games, a PUT that creates a
 * session keyed by the game_id query, and a POST that sends id_token and force_update as query
 * parameters.
 */
package com.garnevo.skewer.connect;

import android.support.annotation.Keep;

import com.garnevo.skewer.connect.entity.ConnectedGame;
import com.garnevo.skewer.connect.entity.ConnectedGameList;
import com.garnevo.skewer.connect.entity.Session;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

@Keep
public interface ConnectApi {
    @GET("/connect/games")
    Call<ConnectedGameList> getConnectedGames();

    @PUT("/connect/session")
    Call<Session> createSession(@Query("game_id") String gameId);

    @POST("/connect")
    Call<ConnectedGame> connect(@Query("id_token") String token, @Query("force_update") boolean forceUpdate);
}
