package jp.co.oblato.monsterstrikeCN;

import app.keys.CharCursor;
import app.keys.ConstantSource;
import app.keys.KeyConstants;
import app.keys.LongRandom;
import app.keys.SeedMixer;
import app.keys.ShiftCodec;

import android.content.res.Resources;
import android.widget.EditText;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionHelper {
	public static int scaleFactor = 42, divisor = 0;
    public static EditText inputField = null;
    public static String hiddenName;
    public static String pendingText = null;

    public static void invokeDeclared() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int i = KeyConstants.value();
        short s = (short) (~10849 & i | ~i & 0x2a61);
        int i1 = KeyConstants.value();
        short s1 = (short) (~19493 & i1 | ~i1 & 0x4c25);
        int[] codes = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int i2 = 0;
        while (cursor.hasNext()) {
            int i3 = cursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i3);
            codes[i2] = codec.wrap(addInts(codec.offset(i3) - (s + i2), s1));
            i2++;
        }
        Class<?> c = Class.forName(new String(codes, 0, i2));
        short s2 = (short) xorInts(KeyConstants.value(), 11443);
        int[] codes1 = new int["".length()];
        CharCursor cursor1 = new CharCursor("");
        int i3 = 0;
        while (cursor1.hasNext()) {
            int i4 = cursor1.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i4);
            int i5 = codec.offset(i4);
            int i6 = s2;
            int i7 = s2;
            // add by carry propagation
            while (i7 != 0) {
                int i8 = i6 ^ i7;
                i7 = (i6 & i7) << 1;
                i6 = i8;
            }
            codes1[i3] = codec.wrap(i5 - addInts(i6, i3));
            i3 = StackTraceUtil.addInts(i3, 1);
        }
        Method declaredMethod = c.getDeclaredMethod(new String(codes1, 0, i3), Integer.TYPE);
        Object[] args = new Object[1];
        int i4 = KeyConstants.value();
        short s3 = (short) (~18511 & i4 | ~i4 & 0x484f);
        int[] codes2 = new int["".length()];
        CharCursor cursor2 = new CharCursor("");
        int i5 = 0;
        while (cursor2.hasNext()) {
            int i6 = cursor2.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i6);
            int i7 = codec.offset(i6);
            int i8 = addInts(s3, i5);
            codes2[i5] = codec.wrap((i8 & i7) + (i8 | i7));
            i5++;
        }
        args[0] = ((Integer) Class.forName(new String(codes2, 0, i5))
                .getDeclaredMethod(decodeTripled("", (short) xorInts(LongRandom.next(), -27617))).invoke(null)).intValue();
        declaredMethod.invoke(null, args);
    }

    public static void setDivisor(int i) {
        divisor = i;
    }

    public static void invokeWithTwoArgs() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int seed = SeedMixer.nextInt();
        short s = (short) ((seed | 0xffffdb42) & (~seed | ~-9406));
        int[] codes = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int i = 0;
        while (cursor.hasNext()) {
            int i1 = cursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i1);
            codes[i] = codec.wrap(codec.offset(i1) - StackTraceUtil.addInts(s, i));
            i = (i & 1) + (i | 1);
        }
        Method declaredMethod = Class.forName(new String(codes, 0, i))
                .getDeclaredMethod(StackTraceUtil.decodeWithKeys("", (short) ReflectionUtil.xorInts(KeyConstants.value(), 20646),
                (short) StackTraceUtil.xorInts(KeyConstants.value(), 16460)), Integer.TYPE, Integer.TYPE);
        Object[] args = new Object[2];
        Class<?> c = Class.forName(StackTraceUtil.decode("",
                (short) StackTraceUtil.xorInts(KeyConstants.value(), 18860)));
        int i1 = KeyConstants.value();
        args[0] = ((Integer) c.getDeclaredMethod(ReflectionUtil.decode("", (short) (~21815 & i1 | ~i1 & 0x5537))).invoke(null))
                .intValue();
        args[1] = 9;
        declaredMethod.invoke(null, args);
    }

    public static int andInts(int i, int i2) {
        return -1 - (-1 - i | -1 - i2);
    }

    public static long andLongs(long j, long j2) {
        return -1L - (-1L - j | -1L - j2);
    }

    public static Object newInstance(Constructor constructor, Object... objArr) throws Throwable {
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(objArr);
        } catch (InvocationTargetException th) {
            throw th.getCause();
        }
    }

    public static boolean xorFlags(boolean z, boolean z2) {
        return z ^ z2;
    }

    // Throws a NotFoundException carrying a synthetic three-frame stack trace.
    public static void throwFakeNotFound() {
        int i = LongRandom.next();
        ReflectionUtil.decodeWithKeys("", (short) ((i | 0xffff85e6) & (~i | ~-31258)),
                (short) xorInts(LongRandom.next(), -20680));
        int i1 = LongRandom.next();
        short s1 = (short) (~-1906 & i1 | ~i1 & ~0x771);
        short s2 = (short) ReflectionUtil.xorInts(LongRandom.next(), -16067);
        int[] codes = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int i2 = 0;
        while (cursor.hasNext()) {
            int i3 = cursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i3);
            codes[i2] = codec.wrap(codec.offset(i3) - StackTraceUtil.addInts(s1, i2) - s2);
            i2++;
        }
        String s3 = new String(codes, 0, i2);
        Resources.NotFoundException e = new Resources.NotFoundException(s3);
        StackTraceElement[] elements = new StackTraceElement[3];
        int i3 = KeyConstants.value();
        short s4 = (short) ((i3 | 0x2c7) & (~i3 | ~711));
        short s5 = (short) (KeyConstants.value() ^ 0x44db);
        int[] codes1 = new int["".length()];
        CharCursor cursor1 = new CharCursor("");
        int i4 = 0;
        while (cursor1.hasNext()) {
            int i5 = cursor1.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i5);
            int i6 = codec.offset(i5) - ((s4 & i4) + (s4 | i4));
            codes1[i4] = codec.wrap((i6 & s5) + (i6 | s5));
            i4 = ReflectionUtil.addInts(i4, 1);
        }
        String s6 = new String(codes1, 0, i4);
        short s7 = (short) (KeyConstants.value() ^ 0x6bba);
        int[] codes2 = new int["".length()];
        CharCursor cursor2 = new CharCursor("");
        int i5 = 0;
        while (cursor2.hasNext()) {
            int i6 = cursor2.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i6);
            int i7 = codec.offset(i6);
            int i8 = StackTraceUtil.addInts(s7, s7);
            int i9 = i5;
            while (i9 != 0) {
                int i10 = i8 ^ i9;
                i9 = (i8 & i9) << 1;
                i8 = i10;
            }
            codes2[i5] = codec.wrap(i7 - i8);
            i5 = ReflectionUtil.addInts(i5, 1);
        }
        String s8 = new String(codes2, 0, i5);
        int i6 = ReflectionUtil.readPercentModulo(200);
        elements[0] = new StackTraceElement(s6, s8, null, i6);
        short s9 = (short) xorInts(ConstantSource.value(), 3992);
        int[] codes3 = new int["".length()];
        CharCursor cursor3 = new CharCursor("");
        int i7 = 0;
        while (cursor3.hasNext()) {
            int i8 = cursor3.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i8);
            int i9 = codec.offset(i8);
            codes3[i7] = codec.wrap(addInts(ReflectionUtil.addInts(s9, i7), i9));
            i7 = (i7 & 1) + (i7 | 1);
        }
        String s10 = new String(codes3, 0, i7);
        short s11 = (short) (KeyConstants.value() ^ 0x7315);
        int[] codes4 = new int["".length()];
        CharCursor cursor4 = new CharCursor("");
        int i8 = 0;
        while (cursor4.hasNext()) {
            int i9 = cursor4.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i9);
            int i10 = codec.offset(i9);
            int i11 = s11;
            int i12 = s11;
            while (i12 != 0) {
                int i13 = i11 ^ i12;
                i12 = (i11 & i12) << 1;
                i11 = i13;
            }
            int sum = ReflectionUtil.addInts(i11, s11);
            int i13 = (sum & i8) + (sum | i8);
            while (i10 != 0) {
                int i14 = i13 ^ i10;
                i10 = (i13 & i10) << 1;
                i13 = i14;
            }
            codes4[i8] = codec.wrap(i13);
            i8 = (i8 & 1) + (i8 | 1);
        }
        String s12 = new String(codes4, 0, i8);
        int i9 = ConstantSource.value();
        short s13 = (short) ((i9 | 0x654f) & (~i9 | ~25935));
        int[] codes5 = new int["".length()];
        CharCursor cursor5 = new CharCursor("");
        int i10 = 0;
        while (cursor5.hasNext()) {
            int i11 = cursor5.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i11);
            codes5[i10] = codec.wrap(codec.offset(i11) - ReflectionUtil.addInts(s13, i10));
            i10 = (i10 & 1) + (i10 | 1);
        }
        String s14 = new String(codes5, 0, i10);
        int i11 = ReflectionUtil.readPercentModulo(500);
        elements[1] = new StackTraceElement(s10, s12, s14, i11);
        short s15 = (short) (ConstantSource.value() ^ 0xfa3);
        short s16 = (short) StackTraceUtil.xorInts(ConstantSource.value(), 21381);
        int[] codes6 = new int["".length()];
        CharCursor cursor6 = new CharCursor("");
        int i12 = 0;
        while (cursor6.hasNext()) {
            int i13 = cursor6.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i13);
            int i14 = codec.offset(i13);
            codes6[i12] = codec.wrap(addInts(addInts(StackTraceUtil.addInts(s15, i12), i14), s16));
            i12 = ReflectionUtil.addInts(i12, 1);
        }
        String s17 = new String(codes6, 0, i12);
        short s18 = (short) xorInts(LongRandom.next(), -4054);
        int[] codes7 = new int["".length()];
        CharCursor cursor7 = new CharCursor("");
        int i13 = 0;
        while (cursor7.hasNext()) {
            int i14 = cursor7.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i14);
            int i15 = codec.offset(i14);
            codes7[i13] = codec.wrap(addInts(StackTraceUtil.addInts(addInts(s18, s18), i13), i15));
            i13 = ReflectionUtil.addInts(i13, 1);
        }
        String s19 = new String(codes7, 0, i13);
        int seed = SeedMixer.nextInt();
        String s20 = ReflectionUtil.decode("", (short) ((seed | 0xffffb52a) & (~seed | ~-19158)));
        int i14 = ReflectionUtil.readPercentModulo(300);
        elements[2] = new StackTraceElement(s17, s19, s20, i14);
        e.setStackTrace(elements);
        throw e;
    }

    public static void ensureInput() {
        if (pendingText == null) {
            if (ReflectionUtil.readPercentModulo(32) < 64) {
                if (pendingText == null) {
                    noop();
                } else {
                    StackTraceUtil.process();
                }
            } else {
                noop();
            }
        }
        noop();
        StackTraceUtil.process();
    }

    public static float addFloats(float f, float f2) {
        return f + f2;
    }

    public static int xorInts(int i, int i2) {
        return i ^ i2;
    }

    public static long xorLongs(long j, long j2) {
        return j ^ j2;
    }

    public static void spin() {
        while (true) {
            switch (ReflectionUtil.readPercentModulo(3)) {
                case 0:
                    noop();
                    continue;
                case 1:
                    noop();
                    continue;
                case 2:
                    noop();
                    continue;
                default:
                    noop();
                    continue;
            }
        }
    }

    public static boolean orBooleans(boolean z, boolean z2) {
        return z | z2;
    }

    public static int addInts(int i, int i2) {
        return (i & i2) + (i | i2);
    }

    public static long addLongs(long j, long j2) {
        return (j & j2) + (j | j2);
    }

    // Shifts each code point back by twice the key plus its index.
    public static String decodeName(String str, short s) {
        int[] codes = new int[str.length()];
        CharCursor charCursor = new CharCursor(str);
        int i = 0;
        while (charCursor.hasNext()) {
            int i1 = charCursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i1);
            int i2 = codec.offset(i1);
            int i3 = s;
            int i4 = s;
            while (i4 != 0) {
                int i5 = i3 ^ i4;
                i4 = (i3 & i4) << 1;
                i3 = i5;
            }
            int i5 = i;
            while (i5 != 0) {
                int i6 = i3 ^ i5;
                i5 = (i3 & i5) << 1;
                i3 = i6;
            }
            codes[i] = codec.wrap(i2 - i3);
            i++;
        }
        return new String(codes, 0, i);
    }

    public static void invokeStatic() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        short s = (short) xorInts(LongRandom.next(), -30923);
        int i = LongRandom.next();
        short s1 = (short) ((i | 0xffffee4c) & (~i | ~-4532));
        int[] codes = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int i1 = 0;
        while (cursor.hasNext()) {
            int i2 = cursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i2);
            codes[i1] = codec.wrap(StackTraceUtil.addInts((s & i1) + (s | i1), codec.offset(i2)) - s1);
            int i3 = 1;
            while (i3 != 0) {
                int i4 = i1 ^ i3;
                i3 = (i1 & i3) << 1;
                i1 = i4;
            }
        }
        Class<?> c = Class.forName(new String(codes, 0, i1));
        int i2 = LongRandom.next();
        short s2 = (short) ((i2 | 0xffff914d) & (~i2 | ~-28339));
        short s3 = (short) xorInts(LongRandom.next(), -25095);
        int[] codes1 = new int["".length()];
        CharCursor cursor1 = new CharCursor("");
        int i3 = 0;
        while (cursor1.hasNext()) {
            int i4 = cursor1.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i4);
            codes1[i3] = codec.wrap(codec.offset(i4) - (s2 + i3) - s3);
            i3 = ReflectionUtil.addInts(i3, 1);
        }
        Method declaredMethod = c.getDeclaredMethod(new String(codes1, 0, i3), Integer.TYPE);
        Object[] args = new Object[1];
        short s4 = (short) ReflectionUtil.xorInts(LongRandom.next(), -12744);
        int i4 = LongRandom.next();
        args[0] = ((Integer) Class.forName(StackTraceUtil.decodeWithOffsets("", s4,
                (short) (~-5162 & i4 | ~i4 & ~0x1429))).getDeclaredMethod(decodeName("", (short) xorInts(SeedMixer.nextInt(), -139)))
                .invoke(null)).intValue();
        declaredMethod.invoke(null, args);
    }

    public static boolean xorTest(boolean z, boolean z2) {
        return !((z ? 1 : 0) + (z2 ? 1 : 0) == ((z ? 1 : 0) | (z2 ? 1 : 0)));
    }

    public static boolean isInputNull() {
        return inputField == null;
    }

    public static void divideScale() {
        scaleFactor /= divisor;
    }

    // Shifts each code point forward by the key plus its index.
    public static String decodeShifted(String str, short s) {
        int[] codes = new int[str.length()];
        CharCursor charCursor = new CharCursor(str);
        int i = 0;
        while (charCursor.hasNext()) {
            int i1 = charCursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i1);
            int i2 = codec.offset(i1);
            int i3 = addInts(s, i);
            codes[i] = codec.wrap((i3 & i2) + (i3 | i2));
            i = addInts(i, 1);
        }
        return new String(codes, 0, i);
    }

    public static void noop() {}

    // Shifts each code point forward by three times the key plus its index.
    public static String decodeTripled(String str, short s) {
        int[] codes = new int[str.length()];
        CharCursor charCursor = new CharCursor(str);
        int i = 0;
        while (charCursor.hasNext()) {
            int i1 = charCursor.next();
            ShiftCodec codec = ShiftCodec.forCodePoint(i1);
            int i2 = codec.offset(i1);
            int i3 = StackTraceUtil.addInts(s + s, s);
            int i4 = i;
            while (i4 != 0) {
                int i5 = i3 ^ i4;
                i4 = (i3 & i4) << 1;
                i3 = i5;
            }
            while (i2 != 0) {
                int i5 = i3 ^ i2;
                i2 = (i3 & i2) << 1;
                i3 = i5;
            }
            codes[i] = codec.wrap(i3);
            i = (i & 1) + (i | 1);
        }
        return new String(codes, 0, i);
    }

}
