/*
 * Bridges to native code: converts both strings to Unicode code point arrays, so a surrogate pair
 * counts as one character, and passes them with the score to the native normalizer.
 */
package com.kikatech.inputmethod;

import com.android.inputmethod.latin.utils.StringUtils;

/**
 * Calls into the native dictionary library; usable only when NativeSupport.isEnabled().
 */
public final class BinaryDictionaryUtils {

    public static float calcNormalizedScore(String before, String after, int score) {
        return calcNormalizedScoreNative(StringUtils.toCodePointArray(before),
                StringUtils.toCodePointArray(after), score);
    }

    private static native float calcNormalizedScoreNative(int[] before, int[] after, int score);
}
