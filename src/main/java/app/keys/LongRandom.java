/*
 * Holds a two-word 64-bit generator state. On its first call, next advances the state ten times
 * under a lock, then returns the low 32 bits of that one cached output on every call without
 * stepping again.
 */
package app.keys;

public class LongRandom {

    public static long state0 = 4022915431430089537L;
    public static long state1 = 525688445133042215L;

    public static boolean seeded = false;
    public static long last = 2;
    public static Object seedLock = new Object();

    public static long rotateLeft(long value, int amount) {
        // -1 - x equals ~x, so this ORs value shifted left with value shifted right by 64 -
        // amount; the right shift is arithmetic, so sign bits fill in.
        return -1L - (-1L - (value << amount) & -1L - (value >> (64 - amount)));
    }

    // xoroshiro-style step over the two state words
    public static long step() {
        long s0 = state0;
        long s1 = state1;

        // Equals s0 ^ s1 written through and, or and not.
        long mixed = ~s0 & s1 | (0xffffffffffffffffL ^ s1) & s0;
        long rotated = rotateLeft(s0, 55) ^ mixed;
        long shifted = mixed << 14;

        // Equals rotated ^ shifted.
        state0 = (rotated | shifted) & (~rotated | 0xffffffffffffffffL ^ shifted);
        state1 = rotateLeft(mixed, 36);

        return s0 + s1;
    }

    public static int next() {
        if (!seeded) {
            synchronized (seedLock) {
                if (!seeded) {
                    for (long i = 0; i < 10; i += 1) {
                        last = step();
                    }
                    seeded = true;
                }
            }
        }

        return (int) last;
    }
}
