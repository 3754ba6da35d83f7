package com.kikatech.inputmethod;

/**
 * The words offered for what the user typed.
 */
public class SuggestedWords {

    public static class SuggestedWordInfo {
        public final String mWord;
        public final int mScore;
        /**
         * The kind of suggestion, such as a typed word or a dictionary word.
         */
        private final int mKind;
        public final boolean mIsPreferred;

        public SuggestedWordInfo(String word, int score, int kind, boolean isPreferred) {
            mWord = word;
            mScore = score;
            mKind = kind;
            mIsPreferred = isPreferred;
        }

        public boolean isKindOf(int kind) {
            return mKind == kind;
        }
    }
}
