/*
 * Splits, joins and signs dot-separated token strings made of an encoded header, payload and
 * signature. sign encodes the header JSON and payload with the shared codec, signs their joined
 * pair with the header's algorithm and appends the encoded signature. verifySignature rebuilds
 * that same joined pair from an existing token and hands it to a TokenSigner. getPayload decodes
 * the second segment to read the claims.
 */
package com.garnevo.account.shared.jwt;

import android.text.TextUtils;

import com.garnevo.skewer.token.TextCodec;
import com.garnevo.skewer.token.TokenSigner;
import com.garnevo.skewer.token.XflagTokenException;
import com.garnevo.skewer.token.XflagTokenHeader;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class TokenUtil {
  private TokenUtil() {

  }

  /**
   * The pattern is a regular expression, so the dot is escaped; "a.b.c" yields three parts.
   */
  private static String[] split(String part) {
    return TextUtils.split(part, "\\.");
  }

  /**
   * Returns JWT claim (payload)
   */
  public static String getPayload(String idToken) {
    String[] idTokenParts = split(idToken);
    // A token without a dot has no second part, and this index throws.
    return codec.decodeToString(idTokenParts[1]);
  }

  private static final TextCodec codec = new TextCodec();

  public static String join(String part1, String part2) {
    return TextUtils.join(".", new String[]{part1, part2});
  }

  public static String join(String part1, String part2, String part3) {
    return TextUtils.join(".", new String[]{part1, part2, part3});
  }

  public static String sign(XflagTokenHeader header, String payload, byte[] key)
      throws XflagTokenException {
    try {
      String serializedTokenHeader = header.toJson();
      String encodedHeader = codec.encode(serializedTokenHeader);
      String encodedPayload = codec.encode(payload);
      String headerPayload = join(encodedHeader, encodedPayload);
      byte[] signature = header.getAlgorithm().sign(headerPayload, key);
      return TextUtils
          .join(".", new String[]{headerPayload, codec.encode(signature)});
    } catch (NoSuchAlgorithmException | InvalidKeyException e) {
      throw new XflagTokenException(123, e);
    }
  }

  public static boolean verifySignature(String token, TokenSigner signer) {
    try {
      String[] parts = split(token);
      // Anything other than exactly header, payload and signature is rejected before any decoding.
      if (parts.length != 3) {
        return false;
      }
      XflagTokenHeader header = XflagTokenHeader.fromEncodedJson(codec, parts[0]);
      String unsignedToken = join(parts[0], parts[1]);
      return signer.verify(header.getAlgorithm(), unsignedToken, parts[2]);
    } catch (Exception e) {
      // Any failure, such as a malformed header or an error from the verifier, yields false rather
      // than an exception.
      return false;
    }
  }
}
