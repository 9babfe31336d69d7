/*
 * Lists the supported HMAC algorithms, each pairing a JCA Mac name with its short token name. sign
 * and verify both build a Mac keyed with the raw key bytes and hash the payload's bytes, so a
 * signature from sign verifies only under the same algorithm and key. fromShortName maps a short
 * name back to its constant.
 */
package com.garnevo.skewer.token;

import android.support.annotation.NonNull;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public enum SignatureAlgorithm {
    HS256("HmacSHA256", "HS256", "SHA-256")
    ;

    private final String jcaName;
    private final String name;
    private final String digestName;

    SignatureAlgorithm(String jcaName, String name, String digestName) {
        this.jcaName = jcaName;
        this.name = name;
        this.digestName = digestName;
    }

    /**
     * Matching is exact and case-sensitive on the short name, e.g. "HS256"; any other string
     * throws instead of returning null.
     */
    public static SignatureAlgorithm fromShortName(@NonNull String name) throws NoSuchAlgorithmException {
        for (SignatureAlgorithm self : values()) {
            if (self.name.equals(name)) {
                return self;
            }
        }
        throw new NoSuchAlgorithmException("No provider found for " + name);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns false instead of throwing when the algorithm is unavailable or the key is rejected,
     * so callers see those failures the same as a mismatched signature.
     */
    public boolean verify(String payload, byte[] signature, byte[] key) {
        try {
            Mac sha256_HMAC = Mac.getInstance(jcaName);
            SecretKeySpec secret_key = new SecretKeySpec(key, jcaName);
            sha256_HMAC.init(secret_key);

            // MessageDigest.isEqual compares the whole arrays; a signature of a different length
            // is simply unequal.
            return MessageDigest.isEqual(sha256_HMAC.doFinal(payload.getBytes()), signature);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            return false;
        }
    }

    /**
     * <p>Sign payload and returns raw byte signature
     * </p>
     *
     * @param payload payload to sign
     * @param key     signature key
     * @return raw byte signature
     * @throws InvalidKeyException      Keysetting failures
     * @throws NoSuchAlgorithmException Algorithm setting failures
     */
    public byte[] sign(String payload, byte[] key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Mac sha256_HMAC = Mac.getInstance(jcaName);
        SecretKeySpec secret_key = new SecretKeySpec(key, jcaName);
        sha256_HMAC.init(secret_key);
        // The payload becomes bytes through the platform default charset, the same conversion
        // verify applies.
        return sha256_HMAC.doFinal(payload.getBytes());
    }
}
