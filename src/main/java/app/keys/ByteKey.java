/*
 * Wraps a byte array as a key compared by content: equals and hashCode follow the array contents,
 * ordering puts shorter arrays first and then compares bytes as signed values, and toString
 * formats each byte through a pattern decoded at call time.
 */
package app.keys;

import java.util.Arrays;

import jp.co.oblato.monsterstrikeCN.CharDecoder;

public class ByteKey implements Comparable {
    /**
     * Held by reference and not copied, so changing the array after the key is placed in a hash
     * map breaks lookups.
     */
    public final byte[] bytes;

    public ByteKey(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int compareTo(Object other) {
        return compareContents((ByteKey) other);
    }

    @Override
    public boolean equals(Object other) {
        byte[] thisBytes = this.bytes;
        byte[] otherBytes = ((ByteKey) other).bytes;
        return Arrays.equals(thisBytes, otherBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            short key = (short) (SeedMixer.nextInt() ^ 0xffffe987);
            int seed = SeedMixer.nextInt();
            builder.append(String.format(CharDecoder.decode("", key, (short) ((seed | 0xffffbaef) & (~seed | ~-17681))), b));
        }
        return builder.toString();
    }

    public int compareContents(ByteKey other) {
        // Length decides first, e.g. lengths 3 and 5 give -2 without reading any byte.
        int result = bytes.length - other.bytes.length;
        if (result != 0) {
            return result;
        }

        for (int i = 0; i < bytes.length; i = CharDecoder.add(i, 1)) {
            result = bytes[i] - other.bytes[i];
            if (result != 0) {
                return result;
            }
        }

        return 0;
    }
}
