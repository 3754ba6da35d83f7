package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.RuntimeSettings;
import com.bralerix.inputmethod.keyboard.service.SettingService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;

import java.util.Locale;

public final class CapsModeUtils {
    /**
     * Returns the subset of reqModes that applies at the end of charSequences. 24576 is
     * 8192|16384, 28672 adds 4096, 20480 is 4096|16384, and 12288 is 4096|8192.
     */
    public static int getCapsModeAt(CharSequence charSequences, int reqModes, boolean includeStartChar) {
        // When neither 8192 nor 16384 is requested, only 4096 can apply and no text is scanned.
        if ((reqModes & 24576) == 0)
            return reqModes & 4096;

        int cursorPos = charSequences.length();
        if (!includeStartChar) {
            for (; cursorPos>0; cursorPos--) {
                char c = charSequences.charAt(cursorPos - 1);
                if (c != 34 && c != 39 && Character.getType(c) != 21) {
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
            return reqModes & 28672;
        }

        // No space between the trailing quotes and the text before them means mid-word, so only
        // 4096 applies.
        if (cursorPos == index)
            return reqModes & 4096;

        if ((reqModes & 16384) == 0) {
            return reqModes & 12288;
        }
        // getCurrentLocale() is dereferenced here without a null check.
        if (Locale.ENGLISH.getLanguage().equals(RuntimeSettings.getInstance().getCurrentLocale().getLanguage())) {
            for (; index>0; index--) {
                char c1 = charSequences.charAt(index - 1);
                if (c1 != '"' && c1 != '\'' && Character.getType(c1) != 22) {
                    break;
                }
            }
        }
        if (index <= 0)
            return reqModes & 4096;

        char c1 = charSequences.charAt(index - 1);
        if (c1 == '?' || c1 == '!')
            return reqModes & 20480;
        SettingService settings = (SettingService) ServiceLocator.getService(ServiceType.SERVICE_SETTING);
        // The setting service must be non-null here. For example, "e.g. " walks 'g', '.', 'e' to
        // state 3 and drops 16384. "Hello. " ends in state 1 and keeps it, and "said hi. " hits
        // the space in state 1 and keeps it.
        if (settings.getPeriodChar() == c1 && index > 1) {
            final int defaultMode = reqModes & 28672;
            final int noSentenceMode = reqModes & 12288;
            int checkIndex = index - 1;
            int state = 0;
            // Walks back over letter/period groups to tell an abbreviation from a sentence end
            while (checkIndex > 0) {

                char c3 = charSequences.charAt(checkIndex - 1);
                checkIndex--;
                switch (state) {
                    case 0: {
                        if (Character.isLetter(c3)) {
                            state = 1;
                        } else {
                            return Character.isWhitespace(c3) ? noSentenceMode : defaultMode;
                        }
                        break;
                    }

                    case 1: {
                        if (Character.isLetter(c3)) {
                            state = 1;
                        } else if (settings.getPeriodChar() == c3)
                            state = 2;
                        else {
                            return defaultMode;
                        }
                        break;
                    }

                    case 2: {
                        if (Character.isLetter(c3)) {
                            state = 3;
                        } else {
                            return defaultMode;
                        }
                        break;
                    }

                    case 3: {
                        if (Character.isLetter(c3)) {
                            state = 3;
                        } else if (settings.getPeriodChar() == c3)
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
        return reqModes & 12288;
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
