/*
 * Decides whether a candidate suggestion is shown for the typed word. A blacklisted word is
 * rejected first, when the word filter is on or the setting service is missing, and the current
 * locale is English or unknown. Preferred words scoring at least 800000, and words of kind 3, pass
 * without further checks. Any other word must reach the threshold with its normalized score,
 * computed natively when NativeSupport is enabled; on the Java path it must also pass an
 * edit-distance check.
 */
package com.android.inputmethod.latin.utils;

import com.android.inputmethod.core.BlacklistChecker;
import com.android.inputmethod.core.jni.NativeSupport;
import com.android.inputmethod.latin.RuntimeSettings;
import com.android.inputmethod.latin.WordDistanceScorer;
import com.kikatech.inputmethod.BinaryDictionaryUtils;
import com.kikatech.inputmethod.SuggestedWords;
import com.bralerix.inputmethod.keyboard.service.SettingService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;

import java.util.Locale;

public final class SuggestionFilter {


    public static boolean shouldSuggest(SuggestedWords.SuggestedWordInfo word,
                                        String typedWord,
                                        float suggestionThreshold) {
        if (word == null) {
            return false;
        }

        SettingService setting = (SettingService) ServiceLocator.getService(ServiceType.SERVICE_SETTING);
        // A missing setting service is treated the same as an enabled word filter.
        if (setting == null || setting.isWordFilterEnabled()) {
            Locale locale = RuntimeSettings.getInstance().getCurrentLocale();
            if ((locale == null || Locale.ENGLISH.getLanguage().equals(locale.getLanguage()))
                    && BlacklistChecker.getInstance().isBlacklisted(word.mWord)) {
                return false;
            }
        }

        // This shortcut skips both the normalized score and the edit-distance check.
        if (word.mIsPreferred && word.mScore >= 800_000) {
            return true;
        }
        if (word.isKindOf(3)) {
            return true;
        }
        final int score = word.mScore;
        final float suggestionScore;
        if (!NativeSupport.isEnabled()) {
            suggestionScore = WordDistanceScorer.calcNormalizedScore(typedWord, word.mWord, score);
        } else {
            suggestionScore = BinaryDictionaryUtils.calcNormalizedScore(typedWord, word.mWord, score);
        }
        // On the native path only the threshold applies; the edit-distance rejection is used only
        // with the Java scorer.
        return suggestionScore >= suggestionThreshold &&
                (NativeSupport.isEnabled() || !isSufficientlyDifferent(typedWord, word.mWord));
    }

    public static boolean isSufficientlyDifferent(String typedWord, String suggestWord) {
        int length = typedWord.length();
        if (length >= 4) {
            // Typed words under four characters are never sufficiently different. A length of 4
            // gives a boundary of 2, rejecting edit distances above 3; a length of 9 gives 4,
            // rejecting distances above 5. A null typed word throws NullPointerException.
            int distanceBoundary = (length < 5) ? 2 : (length / 2);
            int editDistance = WordDistanceScorer.editDistance(typedWord, suggestWord);
            return editDistance > distanceBoundary + 1;
        }
        return false;
    }
}
