/*
 * Holds one color resource id, set once in a static initializer.
 */
package com.garnevo.skewer.account;

public final class R$color {
    public static final int colorRes;

    static {
        colorRes = 2131034155;
    }

    private R$color() {
    }
}
