/*
 * Each instance opens the same private preferences file by name, so all instances see the same
 * stored values. Writes use apply, which writes to disk in the background and reports no failure
 * to the caller.
 */
package com.quarelor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The SDK's stored settings: the user's agreement, the first boot time and the server's cookies.
 */
public class BeaconPreferences {
    private static final String NAME = "com.quarelor.sdk";
    private static final String KEY_AGREEMENT = "agreement";
    private static final String KEY_FIRST_BOOT_TIME = "first_boot_time";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences preferences;

    private BeaconPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static BeaconPreferences newInstance(Context context) {
        return new BeaconPreferences(context);
    }

    public boolean isAgreement() {
        // The default is false, so the agreement counts as not given until setAgreement(true) has
        // been stored.
        return preferences.getBoolean(KEY_AGREEMENT, false);
    }

    public void setAgreement(boolean agreement) {
        preferences.edit().putBoolean(KEY_AGREEMENT, agreement).apply();
    }

    /**
     * Zero or less when none was recorded.
     */
    public long getFirstBootTime() {
        return preferences.getLong(KEY_FIRST_BOOT_TIME, 0);
    }

    public void saveCookies(Set<String> cookies) {
        // Replaces any previously stored set as a whole; nothing in this class reads it back.
        preferences.edit().putStringSet(KEY_COOKIES, cookies).apply();
    }
}
