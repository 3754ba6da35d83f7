/*
 * Loads a lower-case word set from a bundled asset the first time getInstance is called, then
 * answers membership tests against it with case ignored on both sides. Each line is trimmed and
 * blank lines are skipped, so a line "  Foo " is stored as "foo".
 */
package com.android.inputmethod.core;

import com.bralerix.IMEApplication;
import com.bralerix.utils.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Words that are never suggested, read once from the asset blacklist/blacklist_en, a word a line.
 */
public final class BlacklistChecker {
    private static BlacklistChecker instance;
    private final Set<String> words = new HashSet<>();

    /**
     * Synchronized so that two threads calling first at once still build one instance and read the
     * asset only once.
     */
    public static synchronized BlacklistChecker getInstance() {
        if (instance == null) {
            instance = new BlacklistChecker();
        }
        return instance;
    }

    private BlacklistChecker() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                IMEApplication.getInstance().getAssets().open("blacklist/blacklist_en"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // Locale.ENGLISH matches the locale isBlacklisted uses, so stored and
                    // looked-up words lower-case the same way whatever the device locale is.
                    words.add(line.trim().toLowerCase(Locale.ENGLISH));
                }
            }
        } catch (IOException e) {
            // A failed open or read is only logged, and the words read up to then stay in the set.
            ErrorLogger.logException("blacklist not read", e);
        }
    }

    /**
     * Case does not matter: "Damn" is blacklisted when "damn" is.
     */
    public boolean isBlacklisted(String word) {
        // A null word gives false.
        return word != null && words.contains(word.toLowerCase(Locale.ENGLISH));
    }
}
