package com.bralerix.utils;

import android.text.TextUtils;

import com.bralerix.IMEApplication;
import com.nirvana.wa.keyboard.R;

import java.util.Arrays;

/**
 * Answers about subtypes from the data in res/values/subtypes.xml. A locale such as "en_US" that
 * has no entry of its own takes its language's entry ("en").
 */
public final class SubtypeHelper {

    /**
     * Returns null when neither the locale nor its language has an entry for that layout.
     */
    public static String getDefaultExtraValue(String locale, String layoutName) {
        String value = find(R.array.subtype_extra_values, locale, layoutName + ":");
        if (value == null) {
            value = find(R.array.subtype_extra_values, language(locale), layoutName + ":");
        }
        return value;
    }

    public static int getSubtypeId(String locale, String layoutName) {
        return Arrays.hashCode(new Object[] {locale, layoutName});
    }

    /**
     * Returns an empty array for a locale without dictionaries.
     */
    public static String[] getDictionaries(String locale) {
        String value = find(R.array.subtype_dictionaries, locale, "");
        if (value == null) {
            value = find(R.array.subtype_dictionaries, language(locale), "");
        }
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    public static boolean hasUntranslatableName(String locale) {
        return Arrays.asList(array(R.array.subtype_untranslatable_locales)).contains(locale);
    }

    /**
     * The layout's display name, or the layout name itself when it has none.
     */
    public static String getUntranslatableName(String layoutName) {
        String name = find(R.array.keyboard_layout_names, layoutName, "");
        return name == null ? layoutName : name;
    }

    private static String language(String locale) {
        int index = locale.indexOf('_');
        return index < 0 ? locale : locale.substring(0, index);
    }

    /**
     * The rest of the first item that starts with "key:" followed by prefix, or null.
     */
    private static String find(int arrayId, String key, String prefix) {
        String start = key + ":" + prefix;
        for (String item : array(arrayId)) {
            if (item.startsWith(start)) {
                return item.substring(start.length());
            }
        }
        return null;
    }

    private static String[] array(int arrayId) {
        return IMEApplication.getInstance().getResources().getStringArray(arrayId);
    }
}
