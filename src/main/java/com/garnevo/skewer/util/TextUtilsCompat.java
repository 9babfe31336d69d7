/*
 * Joins tokens into one string with a delimiter between neighbours. Both join methods are static,
 * so the lazily created singleton holds no state they use.
 */
package com.garnevo.skewer.util;

import java.util.Iterator;

public class TextUtilsCompat {
    private static final String TAG = "TextUtilsCompat";

    private static TextUtilsCompat instance;

    private TextUtilsCompat() {
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public synchronized static TextUtilsCompat getInstance() {
        if (instance == null) {
            instance = new TextUtilsCompat();
        }
        return instance;
    }

    /**
     * The delimiter is appended only after an element that has a successor; e.g. "," with a, b, c
     * gives "a,b,c", and an empty iterable gives "". Null elements appear as "null".
     */
    public static String join(CharSequence delimiter, Iterable tokens) {
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = tokens.iterator();
        if (it.hasNext()) {
            while (true) {
                sb.append(it.next());
                if (!it.hasNext()) {
                    break;
                }
                sb.append(delimiter);
            }
        }
        return sb.toString();

    }

    /**
     * Gives the same output as the Iterable version, tracking the first element with a flag
     * instead of a look-ahead.
     */
    public static String join(CharSequence delimiter, Object[] tokens) {
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (Object token : tokens) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(token);
        }
        return sb.toString();

    }
}
