/*
 * Models a token header with a "typ" and an "alg" field, defaulting to "JWT" and HS256, and reads
 * or writes it as JSON through the shared Gson instance.
 */
package com.garnevo.skewer.token;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.garnevo.skewer.json.XflagGson;

public class XflagTokenHeader {
    private static final SignatureAlgorithm DEFAULT_ALGORITHM = SignatureAlgorithm.HS256;

    @SerializedName("typ")
    private String type = "JWT";

    @SerializedName("alg")
    private SignatureAlgorithm algorithm = DEFAULT_ALGORITHM;

    /**
     * The header must be URL-safe Base64 text; it is decoded to a string before JSON parsing.
     */
    public static XflagTokenHeader fromEncodedJson(@NonNull TextCodec codec, @NonNull String header) {
        return fromJson(codec.decodeToString(header));
    }

    public static XflagTokenHeader fromJson(@NonNull String json) {
        return XflagGson.GSON.fromJson(json, XflagTokenHeader.class);
    }

    public static XflagTokenHeader getDefault() {
        // Returns a new instance on each call, so no header state is shared between callers.
        return new XflagTokenHeader();
    }

    public SignatureAlgorithm getAlgorithm() {
        return algorithm;
    }

    public String toJson() {
        return XflagGson.GSON.toJson(this);
    }
}
