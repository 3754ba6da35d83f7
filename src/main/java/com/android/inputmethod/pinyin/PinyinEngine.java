package com.android.inputmethod.pinyin;

/**
 * The Chinese pinyin engine's view state: whether its candidates and composing text show.
 */
public final class PinyinEngine {
    private static final PinyinEngine instance = new PinyinEngine();
    private boolean candidatesVisible = true;
    private boolean composingVisible = true;

    public static PinyinEngine getInstance() {
        return instance;
    }

    public void setCandidatesVisible(boolean visible) {
        candidatesVisible = visible;
    }

    public void setComposingVisible(boolean visible) {
        composingVisible = visible;
    }
}
