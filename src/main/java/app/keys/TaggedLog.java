/*
 * Writes Android log lines at info, warn, debug and error level. Each line goes under a tag, and
 * the instance methods also add a label; both are rebuilt at call time from encoded text and
 * runtime keys instead of being stored. The static methods log only the message. The instance
 * methods put the constructor's prefix in front. startTimer stores the current time, and
 * logElapsed logs the milliseconds since then, so startTimer must run first or the count starts
 * from the epoch.
 */
package app.keys;

import android.util.Log;

import jp.co.oblato.monsterstrikeCN.CharDecoder;
import jp.co.oblato.monsterstrikeCN.StringDecoder;
import jp.co.oblato.monsterstrikeCN.TextDecoder;

public class TaggedLog {
    /**
     * Set once by the constructor and placed before every instance-method message; a null prefix
     * appears as the text null.
     */
    private String prefix;
    /**
     * Zero until startTimer runs, then the wall-clock milliseconds read there.
     */
    private long startTime;
    private static final String TAG;

    // Tags and text fragments are rebuilt code point by code point through ShiftCodec.
    static {
        int seed = KeyConstants.get();
        // The or/and expression equals seed ^ 0x1495, cut to 16 bits.
        short key = (short) ((seed | 0x1495) & (~seed | ~5269));
        short shift = (short) CharDecoder.mix(KeyConstants.get(), 23301);
        // Sized by char count, which is never less than the number of code points, so count stays
        // in bounds.
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // (key & count) + (key | count) equals key + count, so each offset drops by key plus
            // its position and rises by shift before wrap brings it back into the codec's range.
            codes[count] = codec.wrap(codec.offset(codePoint) - ((key & count) + (key | count)) + shift);
            count = CharDecoder.add(count, 1);
        }
        // Only the first count entries are used, which matters when surrogate pairs make count
        // smaller than the array.
        TAG = new String(codes, 0, count);
    }

    public TaggedLog(String tag) {
        prefix = tag;
    }

    public static void info(String message) {
        int seed = SeedMixer.nextInt();
        // The mask expression equals the complement of seed ^ 0x6d10, cut to 16 bits, passed as
        // the decode key.
        Log.i(TextDecoder.decode("", (short) (~-27921 & seed | ~seed & ~0x6d10)), message);
    }

    public static void warn(String message) {
        short key = (short) TextDecoder.mix(SeedMixer.nextInt(), -1741);
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // Each offset drops by key + count, the same per-position rule as the static tag, but
            // with no extra shift.
            codes[count] = codec.wrap(codec.offset(codePoint) - ((key & count) + (key | count)));
            count = CharDecoder.add(count, 1);
        }
        Log.w(new String(codes, 0, count), message);
    }

    public static void debug(String message) {
        // LongRandom yields the same value on every call after seeding, so this key does not
        // change between calls.
        short key = (short) (LongRandom.next() ^ 0xffffe1b6);
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // Subtracts TextDecoder.add(key, key) plus the position from each offset.
            codes[count] = codec.wrap(codec.offset(codePoint) - (TextDecoder.add(key, key) + count));
            count = StringDecoder.add(count, 1);
        }
        Log.d(new String(codes, 0, count), message);
    }

    public static void error(String message) {
        int seed = ConstantSource.get();
        // Equals seed ^ 0x3a47, cut to 16 bits.
        short key = (short) ((seed | 0x3a47) & (~seed | ~14919));
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // Here key plus position is added to the offset, the reverse direction of warn.
            codes[count] = codec.wrap(StringDecoder.add((key & count) + (key | count), codec.offset(codePoint)));
            // Adds one to count with xor and carry, e.g. count 3: 3^1=2 carry 2, 2^2=0 carry 4,
            // 0^4=4 carry 0, giving 4.
            int carry = 1;
            while (carry != 0) {
                int sum = count ^ carry;
                carry = (count & carry) << 1;
                count = sum;
            }
        }
        Log.e(new String(codes, 0, count), message);
    }

    public void logElapsed() {
        // Read first, so time spent building the tag and text is not included.
        long elapsed = System.currentTimeMillis() - startTime;
        int seed = ConstantSource.get();
        // Equals seed ^ 0x6bf3, cut to 16 bits.
        short tagKey = (short) ((seed | 0x6bf3) & (~seed | ~27635));
        short tagMask = (short) (ConstantSource.get() ^ 0x790c);
        int[] tagCodes = new int["".length()];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            int offset = codec.offset(codePoint);
            int sum = tagKey;
            int carry = tagLength;
            // This loop adds tagLength to tagKey, so sum is key plus position before offset and
            // tagMask join it.
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            tagCodes[tagLength] = codec.wrap(TextDecoder.add(sum + offset, tagMask));
            tagLength = CharDecoder.add(tagLength, 1);
        }
        String tag = new String(tagCodes, 0, tagLength);
        StringBuilder builder = new StringBuilder().append(prefix);
        short labelKey = (short) (ConstantSource.get() ^ 0x7b2);
        int[] labelCodes = new int["".length()];
        CodePointReader labelReader = new CodePointReader("");
        int labelLength = 0;
        while (labelReader.hasNext()) {
            int codePoint = labelReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            int offset = codec.offset(codePoint);
            // (labelKey & labelKey) + (labelKey | labelKey) is 2 * labelKey; the next two loops
            // add the position and then the offset.
            int sum = (labelKey & labelKey) + (labelKey | labelKey);
            int carry = labelLength;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            labelCodes[labelLength] = codec.wrap(sum);
            labelLength = TextDecoder.add(labelLength, 1);
        }
        StringBuilder text = builder.append(new String(labelCodes, 0, labelLength)).append(elapsed);
        int suffixSeed = LongRandom.next();
        // Equals the complement of suffixSeed ^ 0x45ac, cut to 16 bits.
        short suffixKey = (short) (~-17837 & suffixSeed | ~suffixSeed & ~0x45ac);
        int[] suffixCodes = new int["".length()];
        CodePointReader suffixReader = new CodePointReader("");
        int suffixLength = 0;
        while (suffixReader.hasNext()) {
            int codePoint = suffixReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            int offset = codec.offset(codePoint);
            int sum = StringDecoder.add(suffixKey, suffixKey);
            // Adds suffixKey again to the StringDecoder.add result; the position joins afterwards
            // through CharDecoder.add, and the total is subtracted from the offset.
            int carry = suffixKey;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            suffixCodes[suffixLength] = codec.wrap(offset - CharDecoder.add(sum, suffixLength));
            // (n & 1) + (n | 1) equals n + 1.
            suffixLength = (suffixLength & 1) + (suffixLength | 1);
        }
        // One debug line: prefix, label, elapsed milliseconds, then suffix.
        Log.d(tag, text.append(new String(suffixCodes, 0, suffixLength)).toString());
    }

    public void errorWithPrefix(String message) {
        int seed = LongRandom.next();
        // The key equals the complement of seed ^ 0x9a0, cut to 16 bits.
        String tag = CharDecoder.unscramble("", (short) (~-2465 & seed | ~seed & ~0x9a0));
        String text = prefix;
        int firstSeed = ConstantSource.get();
        int secondSeed = ConstantSource.get();
        // The two decode keys reduce to firstSeed ^ 0x821 and secondSeed ^ 0x285f, each from its
        // own ConstantSource.get call and cut to 16 bits.
        Log.e(tag, text + CharDecoder.decode("", (short) (~2081 & firstSeed | ~firstSeed & 0x821), (short) (~10335 & secondSeed | ~secondSeed & 0x285f)) + message);
    }

    public void startTimer() {
        // Sets the base for logElapsed before any logging work.
        startTime = System.currentTimeMillis();
        short tagKey = (short) (ConstantSource.get() ^ 0x57f1);
        int[] tagCodes = new int["".length()];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            int offset = codec.offset(codePoint);
            // Each tag code adds the chained CharDecoder and StringDecoder sums of tagKey and the
            // position to the offset.
            tagCodes[tagLength] = codec.wrap(CharDecoder.add(CharDecoder.add(StringDecoder.add(tagKey, tagKey), tagKey), tagLength) + offset);
            tagLength = TextDecoder.add(tagLength, 1);
        }
        String tag = new String(tagCodes, 0, tagLength);
        StringBuilder builder = new StringBuilder().append(prefix);
        int seed = KeyConstants.get();
        // Equals seed ^ 0x2a4c, cut to 16 bits.
        short labelKey = (short) (~10828 & seed | ~seed & 0x2a4c);
        int[] labelCodes = new int["".length()];
        CodePointReader labelReader = new CodePointReader("");
        int labelLength = 0;
        while (labelReader.hasNext()) {
            int codePoint = labelReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // Label codes subtract labelKey plus position, the same rule as warn.
            labelCodes[labelLength] = codec.wrap(codec.offset(codePoint) - ((labelKey & labelLength) + (labelKey | labelLength)));
            labelLength = TextDecoder.add(labelLength, 1);
        }
        // Logs only the prefix and label; the time just stored is not printed here.
        Log.d(tag, builder.append(new String(labelCodes, 0, labelLength)).toString());
    }

    public void infoWithPrefix(String message) {
        short tagKey = (short) TextDecoder.mix(ConstantSource.get(), 24263);
        short tagShift = (short) TextDecoder.mix(ConstantSource.get(), 15699);
        int[] tagCodes = new int["".length()];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // Tag codes subtract TextDecoder.add(tagKey, position) and then tagShift before
            // wrapping.
            tagCodes[tagLength] = codec.wrap(codec.offset(codePoint) - TextDecoder.add(tagKey, tagLength) - tagShift);
            tagLength = StringDecoder.add(tagLength, 1);
        }
        String tag = new String(tagCodes, 0, tagLength);
        StringBuilder builder = new StringBuilder().append(prefix);
        short labelKey = (short) (LongRandom.next() ^ 0xffffe7f5);
        short labelShift = (short) StringDecoder.mix(LongRandom.next(), -9311);
        int[] labelCodes = new int["".length()];
        CodePointReader labelReader = new CodePointReader("");
        int labelLength = 0;
        while (labelReader.hasNext()) {
            int codePoint = labelReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            int sum = codec.offset(codePoint) - StringDecoder.add(labelKey, labelLength);
            // This loop adds labelShift, so the label shift is added while the tag shift above is
            // subtracted.
            int carry = labelShift;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            labelCodes[labelLength] = codec.wrap(sum);
            // Equals labelLength + 1.
            labelLength = (labelLength & 1) + (labelLength | 1);
        }
        Log.i(tag, builder.append(new String(labelCodes, 0, labelLength)).append(message).toString());
    }

    public void debugWithPrefix(String message) {
        int seed = SeedMixer.nextInt();
        // The tag key equals seed ^ 0xc264, cut to 16 bits; both SeedMixer calls return the same
        // value once it is seeded.
        Log.d(StringDecoder.decode("", (short) ((seed | 0xffffc264) & (~seed | ~-15772)),
                (short) StringDecoder.mix(SeedMixer.nextInt(), -9760)), prefix + StringDecoder.unscramble("", (short) (KeyConstants.get() ^ 0x796e)) + message);
    }

    public void warnWithPrefix(String message) {
        int seed = KeyConstants.get();
        // Equals seed ^ 0x63da, cut to 16 bits.
        short tagKey = (short) (~25562 & seed | ~seed & 0x63da);
        int[] tagCodes = new int["".length()];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext()) {
            int codePoint = tagReader.next();
            ShiftCodec codec = ShiftCodec.forCode(codePoint);
            // Subtracts CharDecoder.add(tagKey, tagKey) combined with the position through
            // StringDecoder.add.
            tagCodes[tagLength] = codec.wrap(codec.offset(codePoint) - StringDecoder.add(CharDecoder.add(tagKey, tagKey), tagLength));
            // Same xor-and-carry increment of the length as in error.
            int carry = 1;
            while (carry != 0) {
                int sum = tagLength ^ carry;
                carry = (tagLength & carry) << 1;
                tagLength = sum;
            }
        }
        Log.w(new String(tagCodes, 0, tagLength), prefix + TextDecoder.unscramble("", (short) StringDecoder.mix(ConstantSource.get(), 20426)) + message);
    }
}
