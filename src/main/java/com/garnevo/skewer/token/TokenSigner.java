/*
 * Holds a key and a codec and signs or verifies payloads with a chosen SignatureAlgorithm, moving
 * signatures in and out of URL-safe Base64 text. Every use of the key goes through getKey, so a
 * subclass overriding it changes signing, verification and encodeWithKey together.
 */
package com.garnevo.skewer.token;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

@Keep
public class TokenSigner {
    protected final byte[] key;
    private final TextCodec codec;

    public TokenSigner(byte[] key) {
        this(key, new TextCodec());
    }

    public TokenSigner(byte[] key, TextCodec codec) {
        this.key = key;
        this.codec = codec;
    }

    public String sign(SignatureAlgorithm signatureAlgorithm, String payload)
            throws InvalidKeyException, NoSuchAlgorithmException {
        return codec.encode(rawSign(signatureAlgorithm, payload));
    }

    public String encodeWithKey(String unsignedTokenString) {
        // The input must be URL-safe Base64; Android's Base64.decode throws
        // IllegalArgumentException on malformed text.
        byte[] signingInputBytes = codec.decode(unsignedTokenString);

        byte[] key = getKey();
        // The buffer is sized exactly to both parts, so array() returns the decoded input followed
        // by the key with no spare bytes; e.g. 3 decoded bytes and a 32-byte key give 35 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(signingInputBytes.length + key.length);
        buffer.put(signingInputBytes);
        buffer.put(key);

        return codec.encode(buffer.array());
    }

    public boolean verify(SignatureAlgorithm signatureAlgorithm, String signingInput, String encodedSignature) {
        // Decodes the Base64 signature text to raw bytes before delegating to the byte overload.
        return verify(signatureAlgorithm, signingInput, codec.decode(encodedSignature));
    }

    public boolean verify(SignatureAlgorithm signatureAlgorithm, String signingInput, byte[] signature) {
        return signatureAlgorithm.verify(signingInput, signature, getKey());
    }

    protected byte[] getKey() {
        return key;
    }

    public byte[] rawSign(SignatureAlgorithm signatureAlgorithm, @NonNull String data) throws InvalidKeyException, NoSuchAlgorithmException {
        return signatureAlgorithm.sign(data, getKey());
    }
}
