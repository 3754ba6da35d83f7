/*
 * Reads the keyboard's settings from the context's default SharedPreferences, with a default for
 * each key when it is unset. An instance keeps one preferences object. The static sticker check
 * fetches the preferences again on each call, so it works without an instance.
 */
package com.bralerix.inputmethod.keyboard.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralerix.inputmethod.keyboard.service.SettingService;

/**
 * The keyboard's settings, read from the app's default SharedPreferences.
 */
public class KeyboardSettings implements SettingService {
    private final SharedPreferences prefs;

    public KeyboardSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public char getPeriodChar() {
        String period = prefs.getString("period_char", ".");
        // A stored empty string has no first character, so it falls back to '.', as an unset key
        // does.
        return period.isEmpty() ? '.' : period.charAt(0);
    }

    @Override
    public boolean isWordFilterEnabled() {
        return prefs.getBoolean("word_filter", true);
    }

    /**
     * Null or "System" means the keyboard draws its keys without themed icons.
     */
    public String getThemeName() {
        return prefs.getString("theme_name", "System");
    }

    public static boolean isRecentStickerEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("recent_sticker", false);
    }
}
