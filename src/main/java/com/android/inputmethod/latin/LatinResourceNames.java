package com.android.inputmethod.latin;

import java.util.Locale;

/**
 * Names of a theme's drawables: "&lt;theme&gt;_&lt;name&gt;", in lower case, with every character other
 * than a letter or digit as '_'. A key's drawable is named "key_" and its code in hexadecimal.
 */
public final class LatinResourceNames {

    public static String themedName(String name, String theme) {
        return (theme + "_" + name).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
    }

    public static String themedName(int code, String theme) {
        return themedPrefix(Integer.toHexString(code), theme);
    }

    /**
     * @param code a key's code in hexadecimal
     */
    public static String themedPrefix(String code, String theme) {
        return themedName("key_" + code, theme);
    }
}
