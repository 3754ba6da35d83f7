/*
 * Classifies tokens with regular expressions and translates between character indices and the
 * characters of a per-language charset asset. A locale is first normalized to "en" or "hi";
 * Hinglish counts as English. getCharset and getIndices then fetch the charset through
 * getCharsetCached, which reads "charset/charset_<lang>" from the assets as the first character of
 * each line. getCharset maps indices to characters and getIndices maps characters to indices. Any
 * other locale is logged, and null is returned.
 */
package com.android.inputmethod.latin.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.bralerix.IMEApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

public class CharsetUtils {

    /**
     * matches() applies to the whole token, and ".*" allows anything after the first digit, so
     * "3.5", "12abc" and "-7" all count as numbers.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[+-]*[0-9]+.*[0-9]*\\w*");

    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("[,;&:\\-\\$]+");

    public static final Pattern LATIN_WORD_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9'-]*");

    public static final Pattern DEVANAGARI_WORD_PATTERN = Pattern.compile("^[\\u0900-\\u097f][\\u0900-\\u097f'-]*");

    /**
     * The result codes are 0 for null or no match, 2 for a number, 1 for a run of separators, 10
     * for a Latin word and 11 for a Devanagari word. Numbers are tested first, so "42-" is 2,
     * while "-" alone is 1.
     */
    public static int classifyWordType(final CharSequence word) {
        if (word == null) {
            return 0;
        }

        if (NUMBER_PATTERN.matcher(word).matches()) {
            return 2;
        }

        if (SEPARATOR_PATTERN.matcher(word).matches()) {
            return 1;
        }

        if (LATIN_WORD_PATTERN.matcher(word).matches()) {
            return 10;
        }

        if (DEVANAGARI_WORD_PATTERN.matcher(word).matches()) {
            return 11;
        }

        return 0;
    }


    private static final HashSet<String> HINGLISH_LOCALES = new HashSet<>();
    static {
        HINGLISH_LOCALES.add("hi_HINGLISH");
    }

    private static final HashSet<String> HINDI_LOCALES = new HashSet<>();
    static {
        HINDI_LOCALES.add("hi");
    }

    /**
     * Only exact entries are matched: "hi_HINGLISH" becomes "en", "hi" becomes "hi", and any
     * locale whose language is "en" (such as "en_US") becomes "en". Everything else, including
     * "hi_IN", becomes null, and null stays null.
     */
    private static String normalizeLocale(String locale) {
        if (locale != null) {
            if (HINGLISH_LOCALES.contains(locale)) {
                locale = "en";
            } else if (HINDI_LOCALES.contains(locale)) {
                locale = "hi";
            } else if ("en".equals(LocaleUtils.parseLocale(locale).getLanguage())) {
                locale = "en";
            } else {
                // not supported
                locale = null;
            }
        }
        return locale;
    }

    private static final Map<String, char[]> charsetCache = new HashMap<>();

    /**
     * The result has one character per entry of indices, or is null if the locale is unsupported
     * or the charset or indices are null.
     */
    public static char[] getCharset(String locale, int[] indices) {
        char[] charset = null;
        String language = normalizeLocale(locale);
        if ("en".equals(language)) {
            charset = mapCharset(getCharsetCached(language), indices);
        } else if ("hi".equals(language)) {
            charset = mapCharset(getCharsetCached(language), indices);
        } else {
            Log.e("Charset", "Locale " + locale + " not supported");
        }
        return charset;
    }

    public static int[] getIndices(String locale, char[] charset) {
        int[] indices = null;
        String language = normalizeLocale(locale);
        if ("en".equals(language)) {
            indices = indexesOf(getCharsetCached(language), charset);
        } else if ("hi".equals(language)) {
            indices = indexesOf(getCharsetCached(language), charset);
        } else {
            Log.e("Charset", "Locale " + locale + " not supported");
        }
        return indices;
    }

    private static char[] mapCharset(char[] charset, int[] indices) {
        char[] newCharset = null;
        if (charset != null && indices != null) {
            newCharset = new char[indices.length];
            for (int i = 0; i < indices.length; i++) {
                // A negative or out-of-range index yields '#'; for example, charset "abc" with
                // indices {1, 5, -1} gives {'b', '#', '#'}.
                newCharset[i] = '#';
                if (indices[i] >= 0 && indices[i] < charset.length) {
                    newCharset[i] = charset[indices[i]];
                }
            }
        }
        return newCharset;
    }

    private static int[] indexesOf(char[] charset, char[] charList) {
        int[] indices = null;
        if (charset != null && charList != null) {
            indices = new int[charList.length];
            for (int i = 0; i < charList.length; i++) {
                char c = charList[i];
                // A character missing from the charset gets index 0, the same index as charset[0].
                // If a character appears more than once, its first position is used.
                indices[i] = 0; // default index for not found character
                for (int j = 0; j < charset.length; j++) {
                    if (c == charset[j]) {
                        indices[i] = j;
                        break;
                    }
                }
            }
        }
        return indices;
    }

    private static char[] getCharsetCached(String locale) {
        char[] charset = charsetCache.get(locale);
        if (charset == null) {
            // On a miss the asset is read; if the read fails, null is returned, and both public
            // methods then return null.
            charset = readCharsetFromAssets(locale);
        }
        return charset;
    }

    private static char[] readCharsetFromAssets(String locale) {
        char charset[] = null;
        // The name uses the normalized language, so every English locale reads the same
        // "charset_en" asset.
        String filename = "charset_" + locale;

        AssetManager assets = IMEApplication.getInstance().getAssets();

        // Read the first character of every line of the asset file
        try (InputStream istream = assets.open("charset/" + filename);
             BufferedReader br = new BufferedReader(new InputStreamReader(istream))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Each line must hold at least one character: an empty line makes charAt(0) throw
                // StringIndexOutOfBoundsException, which the IOException handler does not catch.
                sb.append(line.charAt(0));
            }
            charset = sb.toString().toCharArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return charset;
    }
}
