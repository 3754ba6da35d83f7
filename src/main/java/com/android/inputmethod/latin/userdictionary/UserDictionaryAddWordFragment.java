/*
 * Shows word and shortcut fields filled from the fragment arguments and, from its options menu,
 * writes them to Android's user dictionary provider. Both delete and save-when-editing go through
 * deleteOldWord, which removes the entry named by the original arguments, so an edit is a delete
 * followed by an add. After either action the fragment pops itself off the back stack.
 */
package com.android.inputmethod.latin.userdictionary;

import android.app.Fragment;
import android.os.Bundle;
import android.provider.UserDictionary;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.nirvana.wa.keyboard.R;

/**
 * Adds a word to the user dictionary (argument "mode" 1) or edits one (mode 0), with its
 * shortcut, for the "locale" argument; no locale means all languages.
 */
public class UserDictionaryAddWordFragment extends Fragment {
    /**
     * A missing "mode" argument reads as 0 from getInt, so it counts as editing.
     */
    private static final int MODE_EDIT = 0;
    private static final int MENU_SAVE = 1;
    private static final int MENU_DELETE = 2;
    /**
     * The frequency every word saved here is added with.
     */
    private static final int FREQUENCY = 250;

    private EditText wordEditText;
    private EditText shortcutEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_dictionary_add_word, container, false);
        wordEditText = view.findViewById(R.id.user_dictionary_add_word_text);
        shortcutEditText = view.findViewById(R.id.user_dictionary_add_shortcut);
        wordEditText.setText(getArguments().getString("word"));
        shortcutEditText.setText(getArguments().getString("shortcut"));
        setHasOptionsMenu(true);
        return view;
    }

    private boolean isEditing() {
        return getArguments().getInt("mode") == MODE_EDIT;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, MENU_SAVE, 0, R.string.user_dict_settings_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (isEditing()) {
            menu.add(0, MENU_DELETE, 0, R.string.user_dict_settings_delete)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            save();
        } else if (item.getItemId() == MENU_DELETE) {
            deleteOldWord();
        } else {
            // Other items are not consumed, so the activity and the framework still get them.
            return false;
        }
        // Back to the list that startPreferencePanel put this panel over.
        getFragmentManager().popBackStack();
        return true;
    }

    private void deleteOldWord() {
        // Deletes by the word and shortcut the fragment was opened with, not by what is typed in
        // the fields now.
        UserDictionaryFragment.deleteWord(getArguments().getString("word"),
                getArguments().getString("shortcut"), getActivity().getContentResolver());
    }

    /**
     * An edited word replaces the old entry; an empty word is not added.
     */
    private void save() {
        final String word = wordEditText.getText().toString().trim();
        final String shortcut = shortcutEditText.getText().toString().trim();
        if (isEditing()) {
            // The old entry is deleted before the empty check, so saving an edit with the word
            // cleared removes it and adds nothing.
            deleteOldWord();
        }
        if (TextUtils.isEmpty(word)) {
            return;
        }
        final String locale = getArguments().getString("locale");
        // An empty shortcut or locale is passed as null; a null locale stores the word for all
        // languages.
        UserDictionary.Words.addWord(getActivity(), word, FREQUENCY,
                TextUtils.isEmpty(shortcut) ? null : shortcut,
                TextUtils.isEmpty(locale) ? null : LocaleUtils.parseLocale(locale));
    }
}
