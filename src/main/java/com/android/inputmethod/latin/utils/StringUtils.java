package com.android.inputmethod.latin.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    /**
     * Removes every entry equal to key from a comma-separated list. A null or empty list gives "".
     */
    public static String removeFromList(String key, String list) {
        if (TextUtils.isEmpty(list)) {
            return "";
        }
        List<String> kept = new ArrayList<>();
        for (String entry : list.split(",")) {
            if (!entry.equals(key)) {
                kept.add(entry);
            }
        }
        return TextUtils.join(",", kept);
    }

    public static int[] toCodePointArray(CharSequence text) {
        return text.codePoints().toArray();
    }
}
