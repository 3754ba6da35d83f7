package com.kikatech.inputmethod;

import com.android.inputmethod.latin.utils.StringUtils;

/**
 * The words before the one being typed, the nearest first. A null word marks the beginning of a
 * sentence.
 */
public class NgramContext {
    private final CharSequence[] prevWords;

    public NgramContext(CharSequence... prevWords) {
        this.prevWords = prevWords;
    }

    public int getPrevWordCount() {
        return prevWords.length;
    }

    /**
     * Fills as many slots as both the arrays and this context have: each word's code points, and
     * an empty word with its flag set for a beginning of sentence.
     */
    public void fillPrevWords(int[][] codePoints, boolean[] isBeginningOfSentence) {
        for (int i = 0; i < Math.min(prevWords.length, codePoints.length); i++) {
            isBeginningOfSentence[i] = prevWords[i] == null;
            codePoints[i] = prevWords[i] == null
                    ? new int[0] : StringUtils.toCodePointArray(prevWords[i]);
        }
    }
}
