/*
 * Produces a lowercase hex SHA-256 digest identifying a request by its method, encoded path and
 * query.
 */
package com.garnevo.skewer.net;

import android.support.annotation.NonNull;

import okhttp3.HttpUrl;

import okio.ByteString;

public class RequestHashGenerator {
    private static final String TAG = "RequestHashGenerator";

    /**
     * Hashes "method&path" or "method&path?query"; the query part is skipped when the URL has none.
     */
    public String generateHash(@NonNull String method, @NonNull HttpUrl url) {
        StringBuilder builder = new StringBuilder();
        builder.append(method);
        builder.append("&");
        builder.append(url.encodedPath());
        // For example, GET on /users?id=1 hashes the string GET&/users?id=1; the query here is the
        // decoded form.
        String query = url.query();
        if(null != query) {
            builder.append("?");
            builder.append(query);
        }

        return ByteString.of(builder.toString().getBytes())
                .sha256().hex();
    }
}
