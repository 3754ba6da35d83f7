/*
 * Converts keyboard subtypes to and from a preference string of "locale:layout[:extra]" entries
 * joined by ";", and builds each subtype's comma-separated extra values. subtypeToString removes
 * the layout and additional-subtype markers before writing. parseSubtypes goes the other way: it
 * fills a missing extra from SubtypeHelper's default, then goes through buildSubtype. buildSubtype
 * puts the markers back, derives the subtype id and reads ASCII capability from the final extras.
 */
package com.android.inputmethod.latin.utils;

import android.os.Build;
import android.text.TextUtils;

import com.bralerix.model.InputMethodSubtype;
import com.bralerix.utils.SubtypeHelper;

import java.util.ArrayList;

public final class InputMethodSubtypeUtils {
    /**
     * No escaping is done, so locale, layout and extra values must not contain ";" or ":", or the
     * stored string will not split back into the same entries.
     */
    private static final String EXTRA_VALUE_PAIR_SEPARATOR = ",";

    private static final InputMethodSubtype[] EMPTY_SUBTYPES = new InputMethodSubtype[0];

    private static final String PREF_SUBTYPE_SEPARATOR = ";";

    private static final String PREF_SUBTYPE_PREFIX = "KeyboardLayoutSet=";
    private static final String PREF_ADDITIONAL_SUBTYPE_PREFIX = "isAdditionalSubtype";
    private static final String EXTRA_VALUE_ASCII_CAPABLE = "AsciiCapable";
    private static final String EXTRA_VALUE_UNTRANSLATABLE_STRING_IN_SUBTYPE_NAME =
            "UntranslatableReplacementStringInSubtypeName";

    public static InputMethodSubtype createSubtype(String localeString, String layoutName,
            String extraValue) {
        return InputMethodSubtypeUtils.buildSubtype(localeString, layoutName, extraValue);
    }

    public static String subtypeToString(final InputMethodSubtype subtype) {
        final String localeString = subtype.getLocale();
        final String layoutName = subtype.getKeyboardLayoutName();
        // The layout marker and the additional-subtype marker are dropped here because
        // buildExtraValue adds any that are missing when the string is parsed again.
        final String extraValue = StringUtils.removeFromList(
                PREF_SUBTYPE_PREFIX + layoutName,
                StringUtils.removeFromList(PREF_ADDITIONAL_SUBTYPE_PREFIX, subtype.getExtraValue()));
        final StringBuilder sb = new StringBuilder(localeString);
        sb.append(":").append(layoutName);
        // When no extras remain, the two-field form "locale:layout" is written, which
        // parseSubtypes also accepts.
        if (!extraValue.isEmpty()) {
            sb.append(":").append(extraValue);
        }
        return sb.toString();
    }

    public static String subtypesToString(final InputMethodSubtype[] subtypesArray) {
        if (subtypesArray == null || subtypesArray.length == 0) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final InputMethodSubtype subtype : subtypesArray) {
            if (sb.length() > 0) {
                sb.append(PREF_SUBTYPE_SEPARATOR);
            }
            sb.append(subtypeToString(subtype));
        }
        return sb.toString();
    }

    /**
     * Uses the same ";" separator as subtypesToString, with no escaping of the strings.
     */
    public static String joinStrings(final String[] strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final String str : strings) {
            if (sb.length() > 0) {
                sb.append(PREF_SUBTYPE_SEPARATOR);
            }
            sb.append(str);
        }
        return sb.toString();
    }

    public static InputMethodSubtype[] parseSubtypes(final String prefSubtypes) {
        if (TextUtils.isEmpty(prefSubtypes)) {
            return EMPTY_SUBTYPES;
        }
        // An entry with other than two or three colon fields is silently skipped, for example
        // "en_US" or "a:b:c:d". String.split drops trailing empty fields, so "en_US:qwerty:"
        // counts as two.
        final String[] elems = prefSubtypes.split(PREF_SUBTYPE_SEPARATOR);
        final ArrayList<InputMethodSubtype> subtypes = new ArrayList<>(
                elems.length);
        for (final String elem : elems) {
            final String[] langLayoutElems = elem.split(":");
            if (langLayoutElems.length != 2 && langLayoutElems.length != 3) {
                continue;
            }

            final String language = langLayoutElems[0];
            final String keyboardLayout = langLayoutElems[1];
            String extra = null;
            if (langLayoutElems.length > 2) {
                extra = langLayoutElems[2];
            }
            // A missing or empty extra is replaced with SubtypeHelper's default for this locale
            // and layout before building.
            if (TextUtils.isEmpty(extra)) {
                extra = SubtypeHelper.getDefaultExtraValue(language,keyboardLayout);
            }

            subtypes.add(createSubtype(language, keyboardLayout, extra));
        }
        return subtypes.toArray(new InputMethodSubtype[subtypes.size()]);
    }

    private static InputMethodSubtype buildSubtype(final String localeString,
            final String layoutName, final String extraValues) {
        
        // The id depends only on locale and layout, so entries that differ only in their extras
        // get the same id.
        final int subtypeId = SubtypeHelper.getSubtypeId(localeString,layoutName);
        final String newExtraValues = buildExtraValue(localeString, layoutName, extraValues);
        // ASCII capability is a substring test on the whole merged extra value.
        final boolean isAsciiCapable = newExtraValues.contains(EXTRA_VALUE_ASCII_CAPABLE);
        return new InputMethodSubtype(localeString, layoutName, isAsciiCapable, subtypeId, newExtraValues);
    }

    public static boolean hasDictionaries(final InputMethodSubtype subtype) {
        String[] dicts = SubtypeHelper.getDictionaries(subtype.getLocale());
        return null != dicts && dicts.length > 0;
    }

    private static String buildExtraValue(final String localeString, final String layoutName,
            final String srcExtraValue) {

        ArrayList<String> list = new ArrayList<>();
        // Each generated entry needs a non-null source, so a null srcExtraValue gives an empty
        // extra value. All the "contains" checks are substring tests.
        if (srcExtraValue != null && !srcExtraValue.contains(PREF_SUBTYPE_PREFIX)) {
            list.add(PREF_SUBTYPE_PREFIX + layoutName);
        }

        // The untranslatable-name entry is added only on API 16 and later, for a locale
        // SubtypeHelper flags, and only if it is not already present; its value comes from the
        // layout name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (SubtypeHelper.hasUntranslatableName(localeString)
                    && srcExtraValue != null
                    && !srcExtraValue
                            .contains(EXTRA_VALUE_UNTRANSLATABLE_STRING_IN_SUBTYPE_NAME)) {
                list.add(EXTRA_VALUE_UNTRANSLATABLE_STRING_IN_SUBTYPE_NAME + "="
                        + SubtypeHelper.getUntranslatableName(layoutName));
            }
        }

        if (srcExtraValue != null && !srcExtraValue.contains(PREF_ADDITIONAL_SUBTYPE_PREFIX)) {
            list.add(PREF_ADDITIONAL_SUBTYPE_PREFIX);
        }

        // Generated entries come first and the source follows. For layout "qwerty", source
        // "AsciiCapable" and no untranslatable name, the result is
        // "KeyboardLayoutSet=qwerty,isAdditionalSubtype,AsciiCapable"; an empty source gives the
        // same string without the trailing part.
        if (TextUtils.isEmpty(srcExtraValue)) {
            return TextUtils.join(EXTRA_VALUE_PAIR_SEPARATOR, list);
        } else
            return TextUtils.join(EXTRA_VALUE_PAIR_SEPARATOR, list)
                + EXTRA_VALUE_PAIR_SEPARATOR + srcExtraValue;
    }
}
