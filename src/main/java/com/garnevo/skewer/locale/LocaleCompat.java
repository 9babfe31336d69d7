package com.garnevo.skewer.locale;

import java.util.Locale;

/**
 * Delegates to Locale.toLanguageTag, so tag conversion goes through one place.
 */
public class LocaleCompat {
    /** The BCP 47 tag of the locale, e.g. "ja-JP". */
    public static String toLanguageTag(Locale locale) {
        return locale.toLanguageTag();
    }
}
