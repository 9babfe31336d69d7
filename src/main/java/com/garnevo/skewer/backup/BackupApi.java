package com.garnevo.skewer.backup;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.garnevo.skewer.account.XflagAuthHeaderInterceptor;
import com.garnevo.skewer.json.XflagGson;
import com.garnevo.skewer.net.Environment;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The paths start with "/", so Retrofit resolves them against the host root and ignores any path
 * in the base URL.
 */
@Keep
public interface BackupApi {
    /**
     * Request presigned S3 URL to upload backup data
     *
     * @param contentMd5 MD5 hash of request body
     * @return Response that include presigned upload URL
     */
    @PUT("/backups/main")
    Call<BackupUrl> requestUploadUrl(
            @Query("game_user_id") String gameUserId,
            @Query("content_md5") String contentMd5
    );

    /**
     * Request presigned S3 URL to download backup data
     *
     * @return Response that include presigned download URL
     */
    @GET("/backups/main")
    Call<BackupUrl> fetchBackupUrl();

    /**
     * Notify the result of backup back to API server
     *
     * @param messageId 1 for succeeded, 2 for failed
     * @return Response that include message
     */
    @POST("/backups/notify")
    Call<BackupNotifyResponse> notifyBackup(
            @Query("game_user_id") String gameUserId,
            @Query("message_id") int messageId
    );

    /**
     * Takes the caller's client and derives a new one from it, so the auth interceptor is added
     * only to this API's client.
     */
    class Builder {
        private final OkHttpClient httpClient;

        public Builder(@NonNull OkHttpClient httpClient) {
            this.httpClient = httpClient;
        }

        public BackupApi build() {
            // XflagAuthHeaderInterceptor is attached here, so every BackupApi call goes out with
            // the account auth header.
            final OkHttpClient client = httpClient.newBuilder()
                    .addInterceptor(new XflagAuthHeaderInterceptor())
                    .build();

            // The base URL is read from Environment on each build, so a change of environment
            // applies to APIs built afterwards.
            final Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Environment.getApiEndpoint())
                .addConverterFactory(XflagGson.getConverterFactory())
                .callbackExecutor(client.dispatcher().executorService())
                .build()
            ;
            return retrofit.create(BackupApi.class);
        }
    }
}
