/*
 * Collects the default display's screen measurements into a string map: width and height in
 * pixels, density dpi, the screen-layout size bits, and x and y dpi. One DisplayMetrics is filled
 * from the WindowManager. Each value is then stored under a key built at run time, either through
 * StringDecoder or by an inline loop that shifts every code point of a source string by a
 * seed-derived amount that grows with its position. Entries are added in a fixed order. A failure
 * is logged through AFLogger and ends the method with whatever was stored before it, so callers
 * must accept a partial or empty map.
 */
package com.appsflyer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import decoder.CharCodeMapper;
import decoder.CodePointReader;
import decoder.ConstantKeyA;
import decoder.ConstantKeyB;
import decoder.ConstantKeyC;
import decoder.ConstantKeyD;
import decoder.StringDecoder;

public class AFScreenManager {
    public static final String SCREEN_KEY = "";

    // Each step logs a failure and returns the values collected so far.
    public static Map<String, String> getScreenMetrics(@NonNull Context context) {
        // Created first so that every early return, including the one at the very first step,
        // hands back a non-null map.
        Map<String, String> result = new HashMap<>();
        DisplayMetrics metrics;
        try {
            metrics = new DisplayMetrics();
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }
        // The service name is computed outside any try block, so an exception thrown while
        // computing it is not caught by this method.
        String serviceName = StringDecoder.decodeWithKey("", (short) (ConstantKeyB.seed() ^ 0xffff9434));
        int screenLayout;
        try {
            ((WindowManager) context.getSystemService(serviceName)).getDefaultDisplay().getMetrics(metrics);
            // Keeps the low four bits, the size class of Configuration.screenLayout. For example,
            // 0x13 & 0xf gives 3, the large size, and the screen-long bits are dropped.
            screenLayout = context.getResources().getConfiguration().screenLayout & 0xf;
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }

        String widthKey = StringDecoder.decodeWithOffset("", (short) (ConstantKeyB.seed() ^ 0xffffea2e));
        try {
            // Values are stored as decimal strings, so a width of 1080 becomes "1080".
            result.put(widthKey, String.valueOf(metrics.widthPixels));
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }

        short heightShiftA = (short) (ConstantKeyC.seed() ^ 0xc93);
        short heightShiftB = (short) (ConstantKeyC.seed() ^ 0x6032);
        // The array is sized to the source length and heightLength counts the entries written, so
        // the String below takes only the converted code points.
        int[] heightChars = new int["".length()];
        CodePointReader heightReader = new CodePointReader("");
        int heightLength = 0;
        while (heightReader.hasNext()) {
            int codePoint = heightReader.next();
            CharCodeMapper mapper = CharCodeMapper.forCodePoint(codePoint);
            // Each code point is mapped to a value, raised by heightShiftA + heightShiftB plus its
            // index, and mapped back. The third code point (index 2) therefore gets both shifts
            // plus 2.
            heightChars[heightLength] = mapper.fromValue(mapper.toValue(codePoint) + (heightShiftA + heightLength + heightShiftB));
            heightLength++;
        }
        String heightKey = new String(heightChars, 0, heightLength);
        try {
            result.put(heightKey, String.valueOf(metrics.heightPixels));
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }

        short densityShift = (short) (ConstantKeyD.seed() ^ 0xffff8612);
        int[] densityChars = new int["".length()];
        CodePointReader densityReader = new CodePointReader("");
        int densityLength = 0;
        while (densityReader.hasNext()) {
            int codePoint = densityReader.next();
            CharCodeMapper mapper = CharCodeMapper.forCodePoint(codePoint);
            // Here the amount added is twice densityShift plus the index, for example 2 *
            // densityShift + 1 at index 1.
            densityChars[densityLength] = mapper.fromValue((densityShift + densityShift + densityLength) + mapper.toValue(codePoint));
            densityLength++;
        }
        String densityKey = new String(densityChars, 0, densityLength);
        try {
            result.put(densityKey, String.valueOf(metrics.densityDpi));
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }

        short layoutShift = (short) (ConstantKeyB.seed() ^ 0xffff8029);
        int[] layoutChars = new int["".length()];
        CodePointReader layoutReader = new CodePointReader("");
        int layoutLength = 0;
        while (layoutReader.hasNext()) {
            int codePoint = layoutReader.next();
            CharCodeMapper mapper = CharCodeMapper.forCodePoint(codePoint);
            // This key subtracts instead of adding: three times layoutShift plus the index.
            layoutChars[layoutLength] = mapper.fromValue(mapper.toValue(codePoint) - (layoutShift + layoutShift + layoutShift + layoutLength));
            layoutLength++;
        }
        String layoutKey = new String(layoutChars, 0, layoutLength);
        try {
            result.put(layoutKey, String.valueOf(screenLayout));
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }

        short xdpiShiftA = (short) (ConstantKeyD.seed() ^ 0xffff97f1);
        short xdpiShiftB = (short) (ConstantKeyD.seed() ^ 0xffffea66);
        int[] xdpiChars = new int["".length()];
        CodePointReader xdpiReader = new CodePointReader("");
        int xdpiLength = 0;
        while (xdpiReader.hasNext()) {
            int codePoint = xdpiReader.next();
            CharCodeMapper mapper = CharCodeMapper.forCodePoint(codePoint);
            // The net offset is xdpiShiftA - xdpiShiftB + index, added to each mapped value.
            xdpiChars[xdpiLength] = mapper.fromValue(((xdpiShiftA + xdpiLength) + mapper.toValue(codePoint)) - xdpiShiftB);
            xdpiLength++;
        }
        String xdpiKey = new String(xdpiChars, 0, xdpiLength);
        try {
            // xdpi is a float, so the stored text has a decimal part, such as "420.0".
            result.put(xdpiKey, String.valueOf(metrics.xdpi));
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
            return result;
        }

        short ydpiShiftA = (short) (ConstantKeyB.seed() ^ 0xffff9de0);
        short ydpiShiftB = (short) (ConstantKeyB.seed() ^ 0xfffff5de);
        int[] ydpiChars = new int["".length()];
        CodePointReader ydpiReader = new CodePointReader("");
        int ydpiLength = 0;
        while (ydpiReader.hasNext()) {
            int codePoint = ydpiReader.next();
            CharCodeMapper mapper = CharCodeMapper.forCodePoint(codePoint);
            // Subtracts ydpiShiftA + ydpiShiftB + index from each mapped value.
            ydpiChars[ydpiLength] = mapper.fromValue((mapper.toValue(codePoint) - (ydpiShiftA + ydpiLength)) - ydpiShiftB);
            ydpiLength++;
        }
        String ydpiKey = new String(ydpiChars, 0, ydpiLength);
        try {
            result.put(ydpiKey, String.valueOf(metrics.ydpi));
            // The map is returned here once all six puts are done; the final return is reached
            // only when this last put throws.
            return result;
        } catch (Throwable t) {
            AFLogger.afErrorLog(StringDecoder.decode("", (short) (ConstantKeyA.seed() ^ 0x35a5), (short) (ConstantKeyA.seed() ^ 0x2ea0)), t);
        }
        return result;
    }
}
