/*
 * Robolectric tests of the latin utility classes: locale labels and parsing, caps mode after
 * sentence ends (including a period taken from settings), word classification and charset index
 * mapping, subtype preference strings, the suggestion filter with its threshold and English-only
 * blacklist, personalization events built from an NgramContext, and activity labels read from the
 * manifest.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.android.inputmethod.latin.userdictionary.LocaleLabels;
import com.android.inputmethod.latin.userdictionary.UserDictionaryActivity;
import com.bralerix.model.InputMethodSubtype;
import com.kikatech.inputmethod.NgramContext;
import com.kikatech.inputmethod.SuggestedWords.SuggestedWordInfo;
import com.nirvana.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LatinUtilsTest {
    /**
     * The same values as TextUtils.CAP_MODE_CHARACTERS, CAP_MODE_WORDS and CAP_MODE_SENTENCES, so
     * ALL requests every caps mode.
     */
    private static final int CHARACTERS = 4096, WORDS = 8192, SENTENCES = 16384;
    private static final int ALL = CHARACTERS | WORDS | SENTENCES;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void localeLabelNamesTheLanguageOrAllLanguages() {
        assertEquals("English (United States)", LocaleLabels.getLocaleLabel(context, "en_US"));
        assertEquals("Hindi", LocaleLabels.getLocaleLabel(context, "hi"));
        // A null locale gets the label for all languages.
        assertEquals("For all languages", LocaleLabels.getLocaleLabel(context, null));
        assertEquals(new Locale("hi", "IN"), LocaleUtils.parseLocale("hi_IN"));
        // A third underscore-separated part becomes the variant.
        assertEquals(new Locale("sr", "RS", "Latn"), LocaleUtils.parseLocale("sr_RS_Latn"));
    }

    @Test
    public void capsModeFollowsSentenceEnds() {
        // After a full stop and a space, every requested mode applies.
        assertEquals(ALL, CapsModeUtils.getCapsModeAt("Hello. ", ALL, false));
        // e.g. ends in a period and space, yet the expected result lacks the sentences mode.
        assertEquals(CHARACTERS | WORDS, CapsModeUtils.getCapsModeAt("e.g. ", ALL, false));
        assertEquals(CHARACTERS | SENTENCES, CapsModeUtils.getCapsModeAt("Why? ", ALL, false));
        // Inside a word, only the characters mode remains.
        assertEquals(CHARACTERS, CapsModeUtils.getCapsModeAt("hello", ALL, false));
        // Empty text counts as a start, so every mode applies.
        assertEquals(ALL, CapsModeUtils.getCapsModeAt("", ALL, false));
        assertEquals(CHARACTERS | WORDS, CapsModeUtils.getCapsModeAt("said hi ", ALL, false));
        // Only requested modes come back: with just CHARACTERS asked for, the sentence end adds
        // nothing.
        assertEquals(CHARACTERS, CapsModeUtils.getCapsModeAt("Hello. ", CHARACTERS, false));
        assertTrue(CapsModeUtils.isShiftLocked(5) && CapsModeUtils.isShiftLocked(7));
        assertFalse(CapsModeUtils.isShiftLocked(1));
    }

    @Test
    public void capsModeReadsThePeriodFromSettings() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("period_char", "\u0964").apply();
        assertEquals(ALL, CapsModeUtils.getCapsModeAt("Hello\u0964 ", ALL, false));
        assertEquals(CHARACTERS | WORDS, CapsModeUtils.getCapsModeAt("Hello. ", ALL, false));
    }

    @Test
    public void charsetsMapCharsToIndicesAndBack() {
        assertEquals(2, CharsetUtils.classifyWordType("4ever"));
        assertEquals(1, CharsetUtils.classifyWordType(",;"));
        assertEquals(10, CharsetUtils.classifyWordType("don't"));
        assertEquals(11, CharsetUtils.classifyWordType("\u0928\u092e\u0938\u094d\u0924\u0947"));
        assertEquals(0, CharsetUtils.classifyWordType("@home"));
        // null classifies as 0, like "@home".
        assertEquals(0, CharsetUtils.classifyWordType(null));

        // Indices 0, 1 and 25 give a, b and z, while 99, past the alphabet, gives #.
        assertArrayEquals("abz#".toCharArray(), CharsetUtils.getCharset("en_US", new int[] {0, 1, 25, 99}));
        // h and i map to 7 and 8, and ?, which has no index, gives 0.
        assertArrayEquals(new int[] {7, 8, 0}, CharsetUtils.getIndices("hi_HINGLISH", "hi?".toCharArray()));
        int[] hindi = CharsetUtils.getIndices("hi", "\u0915\u093e".toCharArray());
        // For hi, indices from getIndices turn back into the same characters through getCharset.
        assertArrayEquals("\u0915\u093e".toCharArray(), CharsetUtils.getCharset("hi", hindi));
        // fr has no charset, so both directions give null.
        assertNull(CharsetUtils.getCharset("fr", new int[] {0}));
        assertNull(CharsetUtils.getIndices("fr", "a".toCharArray()));
    }

    @Test
    public void subtypesRoundTripThroughPreferenceStrings() {
        // Of the four entries, en:qwerty:a:b is missing from the string written back below, so
        // three subtypes remain.
        InputMethodSubtype[] subtypes = InputMethodSubtypeUtils.parseSubtypes(
                "en_US:qwerty;zz:qwerty;en:qwerty:a:b;hi:hindi:Custom");
        assertEquals(3, subtypes.length);
        // Parsing fills in the full extra value: the layout set, the additional-subtype mark and
        // capability flags.
        assertEquals("KeyboardLayoutSet=qwerty,isAdditionalSubtype,AsciiCapable,EmojiCapable",
                subtypes[0].getExtraValue());
        assertTrue(subtypes[1].getExtraValue()
                .contains("UntranslatableReplacementStringInSubtypeName=QWERTY"));
        // Writing back keeps the layout in the second field and, after it, only the extras other
        // than the layout set and the additional mark; a custom extra such as Custom stays as
        // given.
        String prefs = InputMethodSubtypeUtils.subtypesToString(subtypes);
        assertEquals("en_US:qwerty:AsciiCapable,EmojiCapable;zz:qwerty:"
                + "UntranslatableReplacementStringInSubtypeName=QWERTY,AsciiCapable;hi:hindi:Custom",
                prefs);
        // Parsing and then writing reproduces the same string.
        assertEquals(prefs, InputMethodSubtypeUtils.subtypesToString(
                InputMethodSubtypeUtils.parseSubtypes(prefs)));
        assertEquals("a;b", InputMethodSubtypeUtils.joinStrings(new String[] {"a", "b"}));
        // null and empty input give empty results instead of throwing.
        assertEquals("", InputMethodSubtypeUtils.subtypesToString(null));
        assertEquals(0, InputMethodSubtypeUtils.parseSubtypes("").length);

        assertEquals("fr:azerty", InputMethodSubtypeUtils.subtypeToString(
                InputMethodSubtypeUtils.createSubtype("fr", "azerty", null)));
        assertTrue(InputMethodSubtypeUtils.hasDictionaries(subtypes[0]));
        assertFalse(InputMethodSubtypeUtils.hasDictionaries(subtypes[1]));
    }

    private static SuggestedWordInfo word(String word, int score, int kind, boolean preferred) {
        return new SuggestedWordInfo(word, score, kind, preferred);
    }

    @Test
    public void suggestionFilterScoresAndBlacklists() {
        // The same word and score pass at 0.3 and fail at 0.5, so the third argument is a bar the
        // suggestion must clear.
        assertTrue(SuggestionFilter.shouldSuggest(word("hello", 500_000, 0, false), "helo", 0.3f));
        assertFalse(SuggestionFilter.shouldSuggest(word("hello", 500_000, 0, false), "helo", 0.5f));
        // This kind passes with score 0 and an unrelated typed word.
        assertTrue(SuggestionFilter.shouldSuggest(word("hello", 0, 3, false), "xyz", 0.5f));
        // A preferred high-scoring word passes even with a bar of 2.
        assertTrue(SuggestionFilter.shouldSuggest(word("hello", 800_000, 0, true), "xyz", 2f));
        // Blocked although preferred and high-scoring, because the word filter is on by default
        // here; a null suggestion is rejected too.
        assertFalse(SuggestionFilter.shouldSuggest(word("Damn", 900_000, 0, true), "dam", 0f));
        assertFalse(SuggestionFilter.shouldSuggest(null, "dam", 0f));
        // Far from the typed word: not suggested whatever the score.
        assertFalse(SuggestionFilter.shouldSuggest(
                word("zzzzzzzzzz", 1_000_000, 0, false), "abcdefghij", 0f));
        // Only the five-letter pair with nothing in common counts as different; neither the
        // three-letter pair nor the ten-letter pair sharing four letters does.
        assertFalse(SuggestionFilter.isSufficientlyDifferent("abc", "xyz"));
        assertFalse(SuggestionFilter.isSufficientlyDifferent("abcdefghij", "abcdxxxxxx"));
        assertTrue(SuggestionFilter.isSufficientlyDifferent("abcde", "vwxyz"));

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("word_filter", false).apply();
        assertTrue(SuggestionFilter.shouldSuggest(word("Damn", 900_000, 0, true), "dam", 0f));
    }

    @Test
    @Config(qualifiers = "fr")
    public void blacklistAppliesToEnglishOnly() {
        assertTrue(SuggestionFilter.shouldSuggest(word("damn", 900_000, 0, true), "dam", 0f));
    }

    @Test
    public void personalizationEventKeepsCodePointsAndPreviousWords() {
        WordInputEventForPersonalization event = new WordInputEventForPersonalization(
                "h\uD83D\uDE00", new NgramContext("world", null), 42);
        // The surrogate pair becomes the single code point 0x1F600.
        assertArrayEquals(new int[] {'h', 0x1F600}, event.mTargetWord);
        assertEquals(2, event.mPrevWordsCount);
        assertArrayEquals(new int[] {'w', 'o', 'r', 'l', 'd'}, event.mPrevWordArray[0]);
        assertArrayEquals(new int[0], event.mPrevWordArray[1]);
        // The event's arrays have a third slot, which the two-word context leaves null and false.
        assertNull(event.mPrevWordArray[2]);
        assertArrayEquals(new boolean[] {false, true, false},
                event.mIsPrevWordBeginningOfSentenceArray);
        assertEquals(42, event.mTimestamp);
    }

    @Test
    public void activityLabelComesFromTheManifest() {
        assertEquals(R.string.edit_personal_dictionary,
                ActivityLabelUtils.getActivityLabelRes(context, UserDictionaryActivity.class));
        // A class the manifest does not declare gives 0.
        assertEquals(0, ActivityLabelUtils.getActivityLabelRes(context, Activity.class));
    }
}
