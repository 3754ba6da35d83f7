package com.android.inputmethod.latin;

import com.bralerix.IMEApplication;

import java.util.Locale;

/**
 * Settings that follow the keyboard while it runs.
 */
public final class RuntimeSettings {
    private static final RuntimeSettings instance = new RuntimeSettings();

    public static RuntimeSettings getInstance() {
        return instance;
    }

    /**
     * The keyboard types in the language of the app's current configuration.
     */
    public Locale getCurrentLocale() {
        return IMEApplication.getInstance().getResources().getConfiguration().locale;
    }
}
