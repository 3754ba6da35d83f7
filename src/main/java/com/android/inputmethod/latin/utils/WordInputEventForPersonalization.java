/*
 * Holds a typed word as code points, the preceding-word slots and beginning-of-sentence flags
 * filled from an NgramContext, and a timestamp, all in final public fields set once by the
 * constructor.
 */
package com.android.inputmethod.latin.utils;

import com.kikatech.inputmethod.NgramContext;

import java.util.Locale;

/**
 * This class encapsulates selected word that a user has typed. It contains the word itself
 * and previous words in order to use statistical n-gram language model.
 */
public final class WordInputEventForPersonalization {
    public final int[] mTargetWord;
    public final int mPrevWordsCount;
    /**
     * Both arrays get three slots whatever mPrevWordsCount is, and must exist before
     * fillPrevWords, which fills them in place.
     */
    public final int[][] mPrevWordArray;
    public final boolean[] mIsPrevWordBeginningOfSentenceArray;
    public final int mTimestamp;

    public WordInputEventForPersonalization(final CharSequence targetWord,
            final NgramContext ngramContext, final int timestamp) {
        mTargetWord = StringUtils.toCodePointArray(targetWord);
        mPrevWordsCount = ngramContext.getPrevWordCount();
        mPrevWordArray = new int[3][];
        mIsPrevWordBeginningOfSentenceArray =
                new boolean[3];
        ngramContext.fillPrevWords(mPrevWordArray,
                mIsPrevWordBeginningOfSentenceArray);
        mTimestamp = timestamp;
    }

    private static WordInputEventForPersonalization
            detectWhetherVaildWordOrNotAndGetInputEvent(NgramContext ngramContext,
            String word, int timestamp, Locale savedLocale) {
        // Returns null whenever savedLocale is null; otherwise it builds an event without any
        // further check on the word.
        return (savedLocale == null) ? null
                : new WordInputEventForPersonalization(word, ngramContext,
                        timestamp);
    }
}
