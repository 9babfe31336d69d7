package com.garnevo.skewer.backup;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

/**
 * Performs blocking HTTP transfers to presigned storage URLs and retries them. Call it off the
 * main thread.
 */
@Keep
public class CloudStorage {
    private static final String TAG = "CloudStorage";
    private final static MediaType octetStreamType = MediaType.parse("application/octet-stream");
    private OkHttpClient client;

    public CloudStorage(@NonNull OkHttpClient client) {

        // Derives its own client from the one passed in and adds a logging interceptor, leaving
        // the caller's client unchanged.
        this.client = client.newBuilder()
                .addInterceptor(new HttpLoggingInterceptor())
                .build();
    }

    /**
     * call uploadOnce recursively if the error is retryable error
     * if response is success it finish the recursion
     *
     * @throws XflagBackupException
     */

    private void uploadWithRetry(int callNum, @NonNull XflagBackupException e, @NonNull String url, @NonNull byte[] data) throws XflagBackupException {
        // callNum starts at 0, so there are at most three attempts (0, 1, 2). The placeholder
        // exception passed from upload() is never thrown, because the check fails at 0.
        if (callNum > 2) {
            throw e;
        }
        try {
            uploadOnce(url, data);
            return;
        } catch (XflagBackupException e2) {
            // Only codes 203 and 206 are retried. Codes 205, 204 and 1 fail at once.
            if (isRetryable(e2)) {
                uploadWithRetry(callNum + 1, e2, url, data);
            } else {
                throw e2;
            }
        }
    }

    /**
     * Judge if the error code is retryable
     */

    private boolean isRetryable(XflagBackupException e) {

        // Code 203 comes from a 400 status, a failed MD5 check or an IOException. Code 206 comes
        // from a 500 status. Timeouts (204) are not retried.
        if(e.getCode() == 203  || e.getCode() == 206){
            return true;
        }
        return false;
    }


    /**
     * call downloadOnce recursively if the error is retryable error
     * if response is success it finish the recursion
     *
     * @throws XflagBackupException
     */

    private byte[] downloadWithRetry(int callNum, @NonNull XflagBackupException e, @NonNull String url) throws XflagBackupException {
        // Same limit as upload, at most three attempts.
        if (callNum > 2) {
            throw e;
        }
        try {
            return downloadOnce(url);

        } catch (XflagBackupException e2) {
            if (isRetryable(e2)) {
                return downloadWithRetry(callNum + 1, e2, url);
            } else {
                throw e2;
            }
        }
    }

    /**
     * Extract ETag from HTTP response
     *
     * since the ETag is double quoted like "<QUOTED_MD5_HASH>",
     * then extract only md5 hash string from quoted ETag.
     */
    @VisibleForTesting
    public String parseEtag(@NonNull Response response) {
        // A missing header yields "" and so fails the length check.
        String etag = response.header("ETag", "");
        // A quoted 32-character hex MD5 is 34 characters long. Anything of 33 or fewer returns "",
        // which makes verifyMd5 fail with 203.
        if (etag.length() <= 33) {
            return "";
        }
        // For "\"" + 32 hex + "\"" this returns characters 1 through 32, i.e. the bare hash.
        // Anything after index 32 is dropped.
        return etag.substring(1, 33);
    }

    /**
     * Upload backup data to S3 bucket.
     *
     * @param url a url that allows the application to upload backup data to S3
     * @param data binary data to be uploaded.
     * @throws XflagBackupException
     */
    public void upload(@NonNull String url, @NonNull byte[] data) throws XflagBackupException {
        uploadWithRetry(0, new XflagBackupException(1, "uninitialize error"), url, data);
    }

    /**
     * Download backup data from S3 bucket.
     *
     * @param url a url that allows the application to download backup data from S3
     * @return downloaded binary data
     * @throws XflagBackupException
     */
    public byte[] download(@NonNull String url) throws XflagBackupException {
        return downloadWithRetry(0, new XflagBackupException(1, "uninitialize error"), url);
    }


    /**
     * Upload backup data to S3 bucket once.
     *
     * @param url a url that allows the application to upload backup data to S3
     * @param data binary data to be uploaded.
     * @throws XflagBackupException
     */
    @VisibleForTesting
    public void uploadOnce(@NonNull String url, @NonNull byte[] data) throws XflagBackupException {
        // The MD5 header is computed from the same bytes as the body, so the storage side rejects
        // a mismatch.
        final RequestBody requestBody = RequestBody.create(octetStreamType, data);
        final Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .header("Content-MD5", ByteString.of(data).md5().base64())
                .build();

        Response response = null;
        try {
            response = client
                    .newCall(request)
                    .execute();

            // Any successful status ends the upload. Other statuses map to the codes below.
            if (response.isSuccessful()) {
                return;
            }
            if (response.code() == 400) {
                // signature validation failed; treated as retryable
                throw new XflagBackupException(
                        203,
                        "upload signature validation is failed"
                );
            } else if (response.code() == 403) {
                throw new XflagBackupException(
                        205,
                        "forbidden access to S3"
                );
            } else if (response.code() == 500) {
                throw new XflagBackupException(
                        206,
                        "S3 returns Internal Server Error"
                );
            } else {
                throw new XflagBackupException(
                        1,
                        "no handled http status: " + response.code()
                );
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends IOException, so this catch must stay before the
            // IOException catch or timeouts would become code 203.
            throw new XflagBackupException(204 ,"upload timeout. current timeout millis: " + client.readTimeoutMillis());
        } catch (IOException e) {
            // Other I/O failures map to code 203 and are therefore retried.
            throw new XflagBackupException(203 ,e);
        } finally {
            // The response is closed on every path, including the throws inside the try.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Download backup data from S3 bucket once.
     *
     * @param url a url that allows the application to download backup data from S3
     * @return downloaded binary data
     * @throws XflagBackupException
     */
    @VisibleForTesting
    public byte[] downloadOnce(@NonNull String url) throws XflagBackupException {
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The whole body is read into memory before verification.
                final byte[] bytes = response.body().bytes();
                // The body is returned only if its hex MD5 equals the ETag hash. A missing or
                // short ETag therefore fails as 203 and is retried.
                if (verifyMd5(parseEtag(response), bytes)) {
                    return bytes;
                } else {
                    throw new XflagBackupException(
                            203,
                            "download signature validation is failed"
                    );
                }
            } else if (response.code() == 500) {
                throw new XflagBackupException(
                        206,
                        "S3 returns Internal Server Error"
                );
            } else if (response.code() == 404) {
                // Code 201 means no backup exists. It is not retryable.
                throw new XflagBackupException(
                    201,
                "backup data is not found"
                );
            } else {
                throw new XflagBackupException(
                        1,
                        "no handleded S3 status: " + response.code()
                );
            }
        } catch (SocketTimeoutException e) {
            // Must stay before the IOException catch for the same reason as in uploadOnce.
            throw new XflagBackupException(204,"download timeout. current timeout millis:" + client.connectTimeoutMillis());
        } catch (IOException e) {
            throw new XflagBackupException(203, e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Verify that downloaded data from S3 is complete
     *
     * @param expectedMd5 MD5 hash string extracted from ETag HTTP header.
     */
    @VisibleForTesting
    public boolean verifyMd5(@NonNull String expectedMd5, byte[] data) {
        // A null body never verifies.
        if (data == null) {
            return false;
        }
        //noinspection RedundantIfStatement
        if (ByteString.of(data).md5().hex().equals(expectedMd5)) {
            return true;
        }

        return false;
    }
}
