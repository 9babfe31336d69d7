/*
 * Keeps a sixteen-word 64-bit generator state in separate static fields, reached by index through
 * getState and setState. On first use, nextInt runs advance ten times inside a lock. After that,
 * it returns the low 32 bits of the last result each time without advancing again. advance reads
 * the word at index, moves index on by one modulo 16, rewrites the new word from both, and returns
 * it multiplied by a fixed odd constant.
 */
package app.keys;

public class SeedMixer {
    public static long state0 = 2046595987135292642L;
    public static long state1 = 1215894604278297795L;
    public static long state2 = 9066557056204851782L;
    public static long state3 = 5288184073599464525L;
    public static long state4 = 882267942035537775L;
    public static long state5 = 5632605564263820101L;
    public static long state6 = 689263850099769268L;
    public static long state7 = 3399933007839379983L;
    public static long state8 = 7520604562482022604L;
    public static long state9 = 5642039630249915441L;
    public static long state10 = 7860656565857551726L;
    public static long state11 = 641628046079990308L;
    public static long state12 = 7896641915404471470L;
    public static long state13 = 4228813925369338203L;
    public static long state14 = 8312761690828580225L;
    public static long state15 = 7469252258040256628L;

    public static boolean alive = false;
    public static long last = 16L;
    public static int index = 0;
    public static java.lang.Object lock = new java.lang.Object();

    public static int nextInt() {
        if (!alive) {
            synchronized (lock) {
                if (!alive) {
                    // The inner loop adds one to i using only xor, and and shift, so the outer
                    // loop runs exactly ten times, for i from 0 to 9.
                    long i = 0;
                    while (i < 10) {
                        last = advance();
                        long carry = 1;
                        while (carry != 0) {
                            long temp = i ^ carry;
                            carry = (i & carry) << 1;
                            i = temp;
                        }
                    }
                    alive = true;
                }
            }
        }
        return (int) last;
    }

    /**
     * Indexes outside 0 to 15 are ignored without error.
     */
    public static void setState(int i, long value) {
        switch (i) {
            case 0: state0 = value; break;
            case 1: state1 = value; break;
            case 2: state2 = value; break;
            case 3: state3 = value; break;
            case 4: state4 = value; break;
            case 5: state5 = value; break;
            case 6: state6 = value; break;
            case 7: state7 = value; break;
            case 8: state8 = value; break;
            case 9: state9 = value; break;
            case 10: state10 = value; break;
            case 11: state11 = value; break;
            case 12: state12 = value; break;
            case 13: state13 = value; break;
            case 14: state14 = value; break;
            case 15: state15 = value; break;
        }
    }

    // xorshift-style step over sixteen state words, scrambled by a multiply
    public static long advance() {
        long s = getState(index);
        int prev = index;
        // Equals (prev + 1) & 15: for prev 15, 16 + 15 - 31 gives 0, so index wraps to the first
        // word.
        index = (prev + 1) + 15 - ((prev + 1) | 0xf);
        long t = getState(index);
        // Parsed as t ^ (t << 31), since shift binds tighter than xor.
        t = t ^ t << 0x1f;
        // The and/or terms equal s ^ t, so the new word is s ^ t ^ (t >> 11) ^ (s >> 30) with
        // arithmetic shifts. It overwrites the word index now points at.
        setState(index, ((~s & t | (t ^ 0xffffffffffffffffL) & s) ^ t >> 11) ^ s >> 0x1e);
        return getState(index) * 1181783497276652981L;
    }

    /**
     * Indexes outside 0 to 15 read as 0.
     */
    public static long getState(int i) {
        switch (i) {
            case 0: return state0;
            case 1: return state1;
            case 2: return state2;
            case 3: return state3;
            case 4: return state4;
            case 5: return state5;
            case 6: return state6;
            case 7: return state7;
            case 8: return state8;
            case 9: return state9;
            case 10: return state10;
            case 11: return state11;
            case 12: return state12;
            case 13: return state13;
            case 14: return state14;
            case 15: return state15;
        }
        return 0;
    }
}
