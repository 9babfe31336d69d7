/*
 * Keeps values in the range 1 to 127: isValid checks it, and wrap folds any int into it modulo
 * 127.
 */
package app.keys;

import jp.co.oblato.monsterstrikeCN.StringDecoder;

public final class ShiftCodecLinear extends ShiftCodec {
    private static final int MODULUS = 127;
    private static final int MIN = 1;
    private static final int LIMIT = MODULUS + 1;

    public ShiftCodecLinear() { }

    @Override
    public int offset(int codePoint) {
        return StringDecoder.add(codePoint, -1);
    }

    @Override
    public int wrap(int value) {
        // Java's remainder keeps the sign, so negatives are lifted first, e.g. -1 gives -1, then
        // 126, then 127, while 127 gives 0, then 1.
        int result = value % MODULUS;
        if (result < 0) {
            result += MODULUS;
        }
        result += MIN;
        return result;
    }

    @Override
    public boolean isValid(int codePoint) {
        return codePoint >= MIN && codePoint < LIMIT;
    }

    @Override
    public int getModulus() {
        return MODULUS;
    }
}
