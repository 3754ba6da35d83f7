package com.bralerix.inputmethod.keyboard.service;

public interface SettingService {
    /**
     * The character that ends a sentence in the current language.
     */
    char getPeriodChar();

    boolean isWordFilterEnabled();
}
