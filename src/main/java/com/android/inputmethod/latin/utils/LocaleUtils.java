package com.android.inputmethod.latin.utils;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * Reads a locale string of the form "language[_COUNTRY[_variant]]", such as "en", "en_US" or
     * "hi_IN". Parts past the third are ignored.
     */
    public static Locale parseLocale(String localeString) {
        String[] parts = localeString.split("_", 3);
        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
