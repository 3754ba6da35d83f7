package com.bralerix.inputmethod.keyboard.internal;

import com.bralerix.inputmethod.keyboard.key.KeyboardKey;

import java.util.Locale;

/**
 * Reads the code strings of the keyboard layouts (res/values/keyboard_layouts.xml):
 * <ul>
 * <li>one character, such as "q": the key types that character;</li>
 * <li>a decimal number of two digits or more, or a negative one, such as "32" or "-5": the key
 * has that code (KeyboardKey.CODE_*);</li>
 * <li>"HEX|text": the key shows the character of that hexadecimal code and types the text;</li>
 * <li>any other string, or "|text": the key shows and types the text.</li>
 * </ul>
 */
public final class CodeParser {
    /** The label is shown in upper case. */
    public static final int LABEL_FLAG_UPPERCASE = 1;

    /**
     * @return the key's code, or defaultCode for a key that types text
     * @throws NumberFormatException for a number out of range
     */
    public static int getCode(String codeStr, int defaultCode) {
        if (codeStr.codePointCount(0, codeStr.length()) == 1) {
            return codeStr.codePointAt(0);
        }
        if (codeStr.matches("-?\\d+")) {
            return Integer.parseInt(codeStr);
        }
        return defaultCode;
    }

    /**
     * @return the text the key types, or null for a key with a code
     * @throws NumberFormatException when the part before '|' is not hexadecimal
     */
    public static String getOutputText(String codeStr) {
        if (getCode(codeStr, KeyboardKey.CODE_OUTPUT_TEXT) != KeyboardKey.CODE_OUTPUT_TEXT) {
            return null;
        }
        int index = codeStr.indexOf('|');
        if (index > 0) {
            Integer.parseInt(codeStr.substring(0, index), 16);
        }
        return codeStr.substring(index + 1);
    }

    /**
     * The name of the icon of a key that types text: the text.
     */
    public static String getIconName(String codeStr) {
        return codeStr.substring(codeStr.indexOf('|') + 1);
    }

    /**
     * What the key shows; a code string that does not parse is shown as it is.
     */
    public static String getDisplayLabel(String codeStr, int labelFlags) {
        String label;
        try {
            int code = getCode(codeStr, KeyboardKey.CODE_OUTPUT_TEXT);
            int index = codeStr.indexOf('|');
            if (code != KeyboardKey.CODE_OUTPUT_TEXT) {
                label = functionalLabel(code);
            } else if (index > 0) {
                label = new String(Character.toChars(Integer.parseInt(codeStr.substring(0, index), 16)));
            } else {
                label = codeStr.substring(index + 1);
            }
        } catch (IllegalArgumentException e) {
            return codeStr;
        }
        return (labelFlags & LABEL_FLAG_UPPERCASE) != 0 ? label.toUpperCase(Locale.ROOT) : label;
    }

    private static String functionalLabel(int code) {
        switch (code) {
            case KeyboardKey.CODE_SHIFT:
                return "\u21e7";
            case KeyboardKey.CODE_SWITCH_ALPHA_SYMBOL:
                return "?123";
            case KeyboardKey.CODE_DELETE:
                return "\u232b";
            case KeyboardKey.CODE_FUN:
                return "\u263a";
            case KeyboardKey.CODE_ENTER:
                return "\u21b5";
            case KeyboardKey.CODE_SPACE:
                return "";
            default:
                return new String(Character.toChars(code));
        }
    }
}
