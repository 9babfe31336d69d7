/*
 * Converts strings and bytes to and from URL-safe Base64 without line breaks or '=' padding; e.g.
 * "hi" encodes to "aGk".
 */
package com.garnevo.skewer.token;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.nio.charset.Charset;

public class TextCodec {
    private static final Charset charset = Charset.forName("UTF-8");

    public String encode(@NonNull String payload) {
        return encode(payload.getBytes(charset));
    }

    public String encode(@NonNull byte[] payload) {
        return Base64.encodeToString(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public byte[] decode(@NonNull String encoded) {
        return Base64.decode(encoded.getBytes(charset), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String decodeToString(@NonNull String encoded) {
        // Decoded bytes become a string through the platform default charset, while encode(String)
        // always uses UTF-8.
        return new String(decode(encoded));
    }
}
