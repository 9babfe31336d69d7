/*
 * Three static helpers each return the bitwise OR of two ints, computed by different identities.
 */
package app.keys;

public class BitOps {

    public static int bitOr(int a, int b) {

        return -1 - (-1 - a & -1 - b);

    }

    public static int bitUnion(int left, int right) {
        return left | right;
    }

    public static int bitMerge(int x, int y) {
        return x + y - (x & y);
    }
}
