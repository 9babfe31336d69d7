/*
 * Immutable view of a parsed API error body: a numeric code, the body's string fields and any
 * exception hit while parsing. Instances come from ApiErrorEntity$Builder. copyBody supplies the
 * duplicated body that ApiErrorEntity$ResponseBody2Entity parses, and fromResponse delegates to
 * that converter.
 */
package com.garnevo.skewer.net;

import android.support.annotation.Keep;
import android.support.annotation.VisibleForTesting;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSource;

@Keep
public class ApiErrorEntity {
    private static final String TAG = "ApiErrorEntity";

    public final int code;

    public final String clientId;
    public final String userId;
    public final String tokenId;
    public final String error;
    public final String errorDescription;
    public final String userMessage;

    public final Throwable exception;

    @VisibleForTesting
    ApiErrorEntity(ApiErrorEntity$Builder builder) {
        this.code = builder.code;
        this.error = builder.error;
        this.errorDescription = builder.errorDescription;
        this.exception = builder.exception;
        this.clientId = builder.clientId;
        this.userId = builder.userId;
        this.tokenId = builder.tokenId;
        this.userMessage = builder.userMessage;
    }

    static ResponseBody copyBody(ResponseBody body) {
        // Builds a new body with the same content type from the source's buffered content, once
        // the whole body is buffered (a read failure leaves what arrived for the parser to judge)
        BufferedSource source = body.source();
        try {
            // Pulls the whole body into the source buffer, so the entire content ends up in
            // memory; at end of input this just returns false.
            source.request(Long.MAX_VALUE);
        } catch (IOException ignored) {
        }
        // Cloning the buffer reads a copy, leaving the original source's bytes unconsumed for its
        // own reader.
        return ResponseBody.create(body.contentType(), source.buffer().clone().readByteString());
    }

    @Deprecated
    public static ApiErrorEntity fromResponse(ResponseBody body, ApiErrorEntity$Message2Code msgConv) {
        return new ApiErrorEntity$ResponseBody2Entity().convert(body, msgConv);
    }

    public boolean hasException() {
        return this.exception != null;
    }
}
