/*
 * Holds the string resource id that XflagAccountProvider uses as its default app name.
 */
package com.garnevo.skewer.account;

public final class R$string {
    public static final int defaultNameRes;

    static {
        defaultNameRes = 2131558538;
    }

    private R$string() {
    }
}
