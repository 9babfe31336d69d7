/*
 * Turns a shared OkHttpClient into a Retrofit ConnectApi. It derives a client that adds the
 * auth-header interceptor and a logging interceptor. It then binds that client to the
 * environment's API base URL with the project's Gson converter.
 */
package com.garnevo.skewer.connect;

import android.support.annotation.NonNull;

import com.garnevo.skewer.account.XflagAuthHeaderInterceptor;
import com.garnevo.skewer.json.XflagGson;
import com.garnevo.skewer.net.Environment;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ConnectApi$Builder {

    private final OkHttpClient httpClient;

    public ConnectApi$Builder(@NonNull OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public ConnectApi build() {
        // The auth header and the id_token query parameter must not end up in the log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // newBuilder derives a client that shares the original's configuration, so the shared
        // client itself never gains these interceptors. Application interceptors run in the order
        // they are added, so logging sees the request after the auth header is attached.
        OkHttpClient client = httpClient.newBuilder()
                .addInterceptor(new XflagAuthHeaderInterceptor())
                .addInterceptor(logging)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Environment.getApiEndpoint())
                .addConverterFactory(XflagGson.getConverterFactory())
                .build();
        // Retrofit generates the implementation from the HTTP annotations declared on ConnectApi.
        return retrofit.create(ConnectApi.class);
    }
}
