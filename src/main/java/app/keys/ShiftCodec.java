/*
 * Picks one of three shared codec instances for a code point: NONE for zero, WIDE when any bit of
 * 0xF800 is set, otherwise NONE or LINEAR according to TextDecoder.maskBits with 1920. Subclasses
 * define offset, wrap, validity and modulus.
 */
package app.keys;

import jp.co.oblato.monsterstrikeCN.TextDecoder;

public abstract class ShiftCodec {
    public static final ShiftCodec NONE = new ShiftCodecNone();

    public static final ShiftCodec LINEAR = new ShiftCodecLinear();

    public static final ShiftCodec WIDE = new ShiftCodecWide();

    public static ShiftCodec forCode(int codePoint) {
        if (codePoint == 0) {
            return NONE;
        }
        if ((codePoint & 0xF800) != 0) {
            return WIDE;
        }
        if (TextDecoder.maskBits(codePoint, 1920) != 0) {
            return NONE;
        }
        return LINEAR;
    }

    public abstract int offset(int codePoint);

    public abstract int wrap(int value);

    public abstract boolean isValid(int codePoint);

    public abstract int getModulus();
}
