/*
 * Robolectric tests of the personal dictionary screen against the platform UserDictionary
 * provider, seeded with two US words and one French word. Each test opens the screen the way
 * Android finds an input method's settings activity, and reads list rows back through the adapter
 * as "word" or "word=shortcut". Edits go through the add-word panel by typing into its fields and
 * clicking menu items. The main looper is idled after each step, so fragment changes and list
 * loading finish before any assertion.
 */
package com.android.inputmethod.latin.userdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.UserDictionary;
import android.view.View;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.userdictionary.UserDictionaryProvider;
import com.nirvana.wa.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UserDictionaryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private UserDictionaryActivity list;

    @Before
    public void setUp() {
        // Registers the provider under the UserDictionary authority, so UserDictionary.Words calls
        // in the test reach a real database.
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
        // zebra carries the shortcut zb and apple none, so the US list shows rows with and without
        // a shortcut; pomme, in fr_FR, checks the locale filter.
        UserDictionary.Words.addWord(context, "zebra", 250, "zb", Locale.US);
        UserDictionary.Words.addWord(context, "apple", 250, null, Locale.US);
        UserDictionary.Words.addWord(context, "pomme", 250, null, Locale.FRANCE);
    }

    /** Starts the input method's settings screen as Android does: the one its method.xml names. */
    private UserDictionaryActivity openList(String locale) throws Exception {
        // Resolves this package's own input method service with its meta-data, from which
        // InputMethodInfo reads the settings activity name.
        ResolveInfo service = context.getPackageManager().resolveService(
                new Intent(InputMethod.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA);
        InputMethodInfo method = new InputMethodInfo(context, service);
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName(method.getPackageName(), method.getSettingsActivity());
        // The system launches the settings activity from outside this package, so the test
        // requires it to be exported.
        assertTrue(context.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        list = (UserDictionaryActivity) Robolectric.buildActivity(
                Class.forName(method.getSettingsActivity()).asSubclass(Activity.class),
                locale == null ? intent : intent.putExtra("locale", locale)).setup().get();
        // Lets queued work such as list loading finish before the caller reads rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static <T extends Fragment> T fragment(UserDictionaryActivity activity) {
        // Relies on the activity showing a single fragment at a time, the list or the add-word
        // panel, at index 0.
        return (T) activity.getFragmentManager().getFragments().get(0);
    }

    private List<String> shownRows() {
        ListView listView = this.<ListFragment>fragment(list).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            TextView shortcut = row.findViewById(android.R.id.text2);
            // text2 is visible only for a word with a shortcut, giving rows such as "zebra=zb".
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText()
                    + (shortcut.getVisibility() == View.VISIBLE ? "=" + shortcut.getText() : ""));
        }
        return rows;
    }

    /** Types into the add-word panel that the list opened and picks one of its actions. */
    private void editPanel(String word, String shortcut, int action) {
        // Idles first so the panel opened by the previous click has been added.
        shadowOf(Looper.getMainLooper()).idle();
        View view = this.<UserDictionaryAddWordFragment>fragment(list).getView();
        // A null word leaves the fields as the panel filled them; the delete test uses this.
        if (word != null) {
            ((EditText) view.findViewById(R.id.user_dictionary_add_word_text)).setText(word);
            ((EditText) view.findViewById(R.id.user_dictionary_add_shortcut)).setText(shortcut);
        }
        shadowOf(list).clickMenuItem(action);
        shadowOf(Looper.getMainLooper()).idle();
        // After either action the screen is back on the list fragment.
        assertTrue(fragment(list) instanceof UserDictionaryFragment);
    }

    private void tapRow(int position) {
        ListView listView = this.<ListFragment>fragment(list).getListView();
        // Passes a null view and uses the position as the item id.
        listView.performItemClick(null, position, position);
    }

    @Test
    public void listShowsTheLocalesWordsSortedWithShortcuts() throws Exception {
        openList("en_US");
        // Sorted with zebra's shortcut shown; pomme belongs to fr_FR and is absent.
        assertEquals(List.of("apple", "zebra=zb"), shownRows());
        assertEquals("English (United States)", list.getActionBar().getSubtitle());

        // Android starts it with no locale: the words for all languages.
        UserDictionary.Words.addWord(context, "hello", 250, null, null);
        openList(null);
        // With no locale, only the word added with a null locale is listed, not the US or French
        // ones.
        assertEquals(List.of("hello"), shownRows());

        // de has no words, so the empty view shows with the screen's empty text.
        openList("de");
        View empty = this.<ListFragment>fragment(list).getView().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.user_dict_settings_empty_text),
                ((TextView) empty).getText().toString());
    }

    @Test
    public void addActionAddsAWordWithItsShortcut() throws Exception {
        openList("en_US");
        // In the list, menu item 1 opens the add-word panel; in the panel, item 1 confirms the
        // edit.
        assertTrue(shadowOf(list).clickMenuItem(1));
        editPanel("kitten", "kt", 1);
        // kitten sorts between apple and zebra and shows its shortcut.
        assertEquals(List.of("apple", "kitten=kt", "zebra=zb"), shownRows());

        // An empty word adds nothing.
        assertTrue(shadowOf(list).clickMenuItem(1));
        // A word of only spaces leaves the count at three.
        editPanel("  ", "", 1);
        assertEquals(3, shownRows().size());
    }

    @Test
    public void tappingAWordEditsItAndItsShortcut() throws Exception {
        openList("en_US");
        // Position 1 is zebra, after apple.
        tapRow(1);
        editPanel("zebras", "zs", 1);
        assertEquals(List.of("apple", "zebras=zs"), shownRows());
        // The word in the other locale is untouched.
        Cursor cursor = UserDictionaryFragment.queryWords(context, "fr_FR");
        assertEquals(1, cursor.getCount());
    }

    @Test
    public void deleteActionRemovesTheWord() throws Exception {
        openList("en_US");
        tapRow(1);
        // null keeps the fields the tapped row filled in, and panel item 2 deletes that word.
        editPanel(null, null, 2);
        assertEquals(List.of("apple"), shownRows());
    }
}
