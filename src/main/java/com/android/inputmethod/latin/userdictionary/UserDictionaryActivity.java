package com.android.inputmethod.latin.userdictionary;

import android.content.Intent;
import android.preference.PreferenceActivity;

/**
 * Hosts the user dictionary screens: the word list for the intent's "locale" extra (none means
 * all languages), and the add-word panel that the list opens through startPreferencePanel.
 */
public class UserDictionaryActivity extends PreferenceActivity {

    @Override
    public Intent getIntent() {
        final Intent intent = super.getIntent();
        if (intent.getStringExtra(EXTRA_SHOW_FRAGMENT) == null) {
            intent.putExtra(EXTRA_SHOW_FRAGMENT, UserDictionaryFragment.class.getName());
        }
        intent.putExtra(EXTRA_NO_HEADERS, true);
        return intent;
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return UserDictionaryFragment.class.getName().equals(fragmentName)
                || UserDictionaryAddWordFragment.class.getName().equals(fragmentName);
    }
}
