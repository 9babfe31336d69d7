/*
 * Runs cloud backups in two stages. Each transfer first asks the backup API, through a new
 * BackupApi on the shared HTTP client, for a presigned URL. Then, inside that call's asynchronous
 * success callback, it moves the bytes with CloudStorage using this instance's client and its
 * timeouts. Completion and failure reports go to the same notify endpoint and differ only in
 * message id. BackupApiCallback turns API and auth errors into onFail calls on the caller's
 * callback.
 */
package com.garnevo.skewer.backup;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.garnevo.skewer.net.HttpClientProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Response;

@Keep
public class Backup {
    /**
     * Derived from the shared client with its own timeouts. It is used only for the storage
     * transfers, not for the backup API calls.
     */
    final OkHttpClient client;

    /**
     * Defaults to a 10-second connect timeout and a 30-second read timeout.
     */
    public Backup() {
        this(10, 30);
    }

    /**
     * @param connectTimeout timeout in seconds for the storage client
     * @param readTimeout timeout in seconds for the storage client
     */
    public Backup(int connectTimeout, int readTimeout) {
        // newBuilder copies the shared client's settings and shares its connection pool and
        // dispatcher. Only the two timeouts change.
        client = HttpClientProvider.getSharedHttpClient()
                .newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds a new API on every call, on the shared client, so the timeouts set in the constructor
     * do not apply to API requests.
     */
    private BackupApi createApi() {
        return new BackupApi.Builder(HttpClientProvider.getSharedHttpClient()).build();
    }

    private void sendNotification(
            int messageId,
            @NonNull final String gameUserId,
            @NonNull final NotifyCompletedCallback callback
    ) {
        // Throws on the caller's thread before any request is sent.
        if (gameUserId.isEmpty()) {
            throw new IllegalArgumentException("gameUserId must not be empty");
        }

        final Call<BackupNotifyResponse> call = createApi().notifyBackup(gameUserId, messageId);
        call.enqueue(new BackupApiCallback<BackupNotifyResponse>(callback) {
            @Override
            public void onSuccess(Call<BackupNotifyResponse> call, Response<BackupNotifyResponse> response) {
                // Hands the caller the server's message from the notify response body.
                callback.onSuccess(response.body().getMessage());
            }
        });
    }


    /**
     * Download backup data from S3
     *
     * @param callback To handle download result
     */
    public void download(@NonNull final DownloadCallback callback) {
        final Call<BackupUrl> call = createApi().fetchBackupUrl();

        call.enqueue(new BackupApiCallback<BackupUrl>(callback) {
            @Override
            public void onSuccess(Call<BackupUrl> call, Response<BackupUrl> response) {
                // Runs on the client dispatcher's executor, which BackupApi sets as the callback
                // executor. The download blocks that thread, including up to three attempts when
                // CloudStorage retries.
                final CloudStorage cloudStorage = new CloudStorage(client);
                try {
                    final byte[] bytes = cloudStorage.download(response.body().getRequestUrl());
                    callback.onSuccess(bytes);
                } catch (XflagBackupException e) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Notify backup completion to API server
     */
    public void notifyCompleted(
            @NonNull String gameUserId,
            @NonNull NotifyCompletedCallback callback
    ) {
        // Message id 1 means success to the notify endpoint.
        sendNotification(1, gameUserId, callback);
    }

    /**
     * Upload backup data to S3
     */
    public void upload(
            @NonNull final byte[] data,
            @NonNull String gameUserId,
            @NonNull final UploadCallback callback
    ) {
        if (gameUserId.isEmpty()) {
            throw new IllegalArgumentException("gameUserId must not be empty");
        }

        // The server receives the data's base64 MD5. CloudStorage sends the same value as
        // Content-MD5 on the upload.
        final Call<BackupUrl> call = createApi().requestUploadUrl(
                gameUserId,
                ByteString.of(data).md5().base64()
        );

        call.enqueue(new BackupApiCallback<BackupUrl>(callback) {
            @Override
            public void onSuccess(Call<BackupUrl> call, Response<BackupUrl> response) {
                final CloudStorage cloudStorage = new CloudStorage(client);
                try {
                    // The data array is captured by the callback, so the caller must not change it
                    // until onSuccess or onFail is called.
                    cloudStorage.upload(response.body().getRequestUrl(), data);
                    callback.onSuccess();
                } catch (XflagBackupException e) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Notify backup fail to API server
     */
    public void notifyFailed(
            @NonNull String gameUserId,
            @NonNull NotifyCompletedCallback callback
    ) {
        // Message id 2 means failure to the notify endpoint.
        sendNotification(2, gameUserId, callback);
    }
}
