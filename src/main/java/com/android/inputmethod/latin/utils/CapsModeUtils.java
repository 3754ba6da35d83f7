package com.android.inputmethod.latin.utils;

import static android.text.TextUtils.CAP_MODE_CHARACTERS;
import static android.text.TextUtils.CAP_MODE_SENTENCES;
import static android.text.TextUtils.CAP_MODE_WORDS;

import com.android.inputmethod.latin.RuntimeSettings;
import com.bralerix.inputmethod.keyboard.service.SettingService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;

import java.util.Locale;

public final class CapsModeUtils {
    /**
     * Returns the subset of reqModes, a combination of TextUtils.CAP_MODE_* flags, that applies at
     * the end of charSequences.
     */
    public static int getCapsModeAt(CharSequence charSequences, int reqModes, boolean includeStartChar) {
        // When neither words nor sentences are requested, only characters can apply and no text
        // is scanned.
        if ((reqModes & (CAP_MODE_WORDS | CAP_MODE_SENTENCES)) == 0)
            return reqModes & CAP_MODE_CHARACTERS;

        int cursorPos = charSequences.length();
        if (!includeStartChar) {
            for (; cursorPos>0; cursorPos--) {
                char c = charSequences.charAt(cursorPos - 1);
                if (c != '"' && c != '\'' && Character.getType(c) != Character.START_PUNCTUATION) {
                    break;
                }
            }
        }else{
            // Moves one past the end, so index below starts at the text length.
            cursorPos = cursorPos+1;
        }

        char c=' ';
        int index = includeStartChar ? cursorPos - 1 : cursorPos;
        for (; index>0; index--) {
            c = charSequences.charAt(index - 1);
            if (!Character.isSpaceChar(c) && c != '\t') {
                break;
            }
        }
        // Empty text, text of only spaces and tabs, or other whitespace such as a newline before
        // the word all return every requested bit.
        if (index <= 0 || Character.isWhitespace(c)) {
            return reqModes & (CAP_MODE_CHARACTERS | CAP_MODE_WORDS | CAP_MODE_SENTENCES);
        }

        // No space between the trailing quotes and the text before them means mid-word, so only
        // characters apply.
        if (cursorPos == index)
            return reqModes & CAP_MODE_CHARACTERS;

        if ((reqModes & CAP_MODE_SENTENCES) == 0) {
            return reqModes & (CAP_MODE_CHARACTERS | CAP_MODE_WORDS);
        }
        // getCurrentLocale() is dereferenced here without a null check.
        if (Locale.ENGLISH.getLanguage().equals(RuntimeSettings.getInstance().getCurrentLocale().getLanguage())) {
            for (; index>0; index--) {
                char lastChar = charSequences.charAt(index - 1);
                if (lastChar != '"' && lastChar != '\''
                        && Character.getType(lastChar) != Character.END_PUNCTUATION) {
                    break;
                }
            }
        }
        if (index <= 0)
            return reqModes & CAP_MODE_CHARACTERS;

        char lastChar = charSequences.charAt(index - 1);
        if (lastChar == '?' || lastChar == '!')
            return reqModes & (CAP_MODE_CHARACTERS | CAP_MODE_SENTENCES);
        SettingService settings = (SettingService) ServiceLocator.getService(ServiceType.SERVICE_SETTING);
        // The setting service must be non-null here. For example, "e.g. " walks 'g', '.', 'e' to
        // state 3 and drops sentences. "Hello. " ends in state 1 and keeps it, and "said hi. " hits
        // the space in state 1 and keeps it.
        if (settings.getPeriodChar() == lastChar && index > 1) {
            final int defaultMode =
                    reqModes & (CAP_MODE_CHARACTERS | CAP_MODE_WORDS | CAP_MODE_SENTENCES);
            final int noSentenceMode = reqModes & (CAP_MODE_CHARACTERS | CAP_MODE_WORDS);
            int checkIndex = index - 1;
            int state = 0;
            // Walks back over letter/period groups to tell an abbreviation from a sentence end
            while (checkIndex > 0) {

                char prevChar = charSequences.charAt(checkIndex - 1);
                checkIndex--;
                switch (state) {
                    case 0: {
                        if (Character.isLetter(prevChar)) {
                            state = 1;
                        } else {
                            return Character.isWhitespace(prevChar) ? noSentenceMode : defaultMode;
                        }
                        break;
                    }

                    case 1: {
                        if (Character.isLetter(prevChar)) {
                            state = 1;
                        } else if (settings.getPeriodChar() == prevChar)
                            state = 2;
                        else {
                            return defaultMode;
                        }
                        break;
                    }

                    case 2: {
                        if (Character.isLetter(prevChar)) {
                            state = 3;
                        } else {
                            return defaultMode;
                        }
                        break;
                    }

                    case 3: {
                        if (Character.isLetter(prevChar)) {
                            state = 3;
                        } else if (settings.getPeriodChar() == prevChar)
                            state = 2;
                        else {
                            return noSentenceMode;
                        }
                        break;
                    }
                }
            }
            if (state != 0 && state != 3)
                return defaultMode;

            return noSentenceMode;
        }
        return reqModes & (CAP_MODE_CHARACTERS | CAP_MODE_WORDS);
    }

    /**
     * Helper method to determine if we are in a state where the shift is
     * locked.
     * @return true if shift is locked.
     */
    public static boolean isShiftLocked(final int shiftState) {
        return 5 == shiftState || 7 == shiftState;
    }
}
