package com.bralerix.inputmethod.keyboard.key;

import com.bralerix.IMEApplication;

/**
 * Kinds of keys, and the app's default key icons: the drawable "key_" followed by the key's code
 * in hexadecimal, or by an icon name.
 */
public final class KeyIconMapper {
    public static final int KEY_TYPE_NORMAL = 0;
    public static final int KEY_TYPE_FUNCTIONAL = 1;
    public static final int KEY_TYPE_SPACE = 2;

    public static int getKeyType(int code) {
        if (code == KeyboardKey.CODE_SPACE) {
            return KEY_TYPE_SPACE;
        }
        return code < 0 && code != KeyboardKey.CODE_OUTPUT_TEXT || code == KeyboardKey.CODE_ENTER
                ? KEY_TYPE_FUNCTIONAL : KEY_TYPE_NORMAL;
    }

    /**
     * Returns 0 when the app has no icon for the code.
     */
    public static int getIconResId(int code) {
        return getIconResId(Integer.toHexString(code));
    }

    public static int getIconResId(String iconName) {
        IMEApplication app = IMEApplication.getInstance();
        return app.getResources().getIdentifier("key_" + iconName, "drawable",
                app.getPackageName());
    }
}
