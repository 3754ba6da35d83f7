/*
 * Holds a subtype's settings. All five fields are final and are set only by the constructor, which
 * does no checks, so null strings are kept as given.
 */
package com.bralerix.model;

/**
 * One language and keyboard layout that the keyboard offers.
 */
public class InputMethodSubtype {
    private final String locale;
    private final String keyboardLayoutName;
    private final boolean asciiCapable;
    private final int subtypeId;
    private final String extraValue;

    /**
     * The arguments are stored as given, in this order, with no validation.
     */
    public InputMethodSubtype(String locale, String keyboardLayoutName, boolean asciiCapable,
            int subtypeId, String extraValue) {
        this.locale = locale;
        this.keyboardLayoutName = keyboardLayoutName;
        this.asciiCapable = asciiCapable;
        this.subtypeId = subtypeId;
        this.extraValue = extraValue;
    }

    public String getLocale() {
        return locale;
    }

    public String getKeyboardLayoutName() {
        return keyboardLayoutName;
    }

    public String getExtraValue() {
        return extraValue;
    }
}
