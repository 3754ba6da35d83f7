/*
 * Shows the user dictionary words for one locale in a list and opens an add/edit panel for a
 * tapped word or for a new one. In onActivityCreated the locale is taken from the fragment
 * arguments, falling back to the launching intent. queryWords then loads the rows, and
 * UserDictionaryAdapter binds them: the word always, and the shortcut as well on API 16 and later.
 * A list tap reads the word and shortcut from the same cursor at that position and passes them,
 * with the locale, to UserDictionaryAddWordFragment; menu item id 1 opens that panel with no word.
 * deleteWord is static and uses only the ContentResolver it is given, not the fragment's state.
 */
package com.android.inputmethod.latin.userdictionary;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.UserDictionary;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.logging.EventLogger;
import com.bralerix.utils.ErrorLogger;

import java.util.Locale;

public class UserDictionaryFragment extends ListFragment {
    /**
     * Fixed when the class loads, this flag picks the projection, source columns and target views
     * below, and it gates every read of the shortcut column.
     */
    public static final boolean SUPPORTS_API16 =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);

    private Cursor cursor;

    /**
     * _ID is included because SimpleCursorAdapter needs an _id column in its cursor.
     */
    private static final String[] BASIC_PROJECTION = { UserDictionary.Words._ID,
            UserDictionary.Words.WORD };
    private static final String[] SHORTCUT_PROJECTION = { UserDictionary.Words._ID,
            UserDictionary.Words.WORD, UserDictionary.Words.SHORTCUT };
    private static final String[] PROJECTION =
            SUPPORTS_API16 ? SHORTCUT_PROJECTION : BASIC_PROJECTION;

    private static final String[] WORD_PROJECTION = { UserDictionary.Words.WORD };
    private static final String[] WORD_SHORTCUT_PROJECTION = { UserDictionary.Words.WORD,
            UserDictionary.Words.SHORTCUT };
    /**
     * FROM_COLUMNS and TO_VIEWS must keep the same length and order: the word binds to text1 and,
     * on API 16 and later, the shortcut binds to text2.
     */
    private static final String[] FROM_COLUMNS =
            SUPPORTS_API16 ? WORD_SHORTCUT_PROJECTION : WORD_PROJECTION;

    private static final int[] TO_IDS_SINGLE = { android.R.id.text1 };
    private static final int[] TO_IDS_DOUBLE = { android.R.id.text1, android.R.id.text2 };
    private static final int[] TO_VIEWS =
            SUPPORTS_API16 ? TO_IDS_DOUBLE : TO_IDS_SINGLE;

    protected String locale;

   /**
    * With an Activity context the query goes through managedQuery, so the activity manages the
    * cursor; any other context gets a plain query whose cursor the caller owns. Rows are sorted by
    * UPPER(word) because AlphabetIndexer expects a case-insensitively sorted cursor.
    */
   public static Cursor queryWords(final Context context, String searchString) {
        Cursor c;
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;
        // A null or empty locale selects only words stored with no locale, which is the set
        // LocaleLabels names "all languages".
        if (TextUtils.isEmpty(searchString)) {
            c = activity != null
                    ? activity.managedQuery(UserDictionary.Words.CONTENT_URI, PROJECTION,
                            "locale is null", null, "UPPER(" + UserDictionary.Words.WORD + ")")
                    : context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                            PROJECTION, "locale is null", null,
                            "UPPER(" + UserDictionary.Words.WORD + ")");
        } else {
            if (searchString == null) {
                searchString = Locale.getDefault().toString();
            }
            // A non-empty locale must match the stored locale string exactly, so "en" does not
            // match rows stored as "en_US".
            c = activity != null
                    ? activity.managedQuery(UserDictionary.Words.CONTENT_URI, PROJECTION,
                            "locale=?", new String[]{searchString},
                            "UPPER(" + UserDictionary.Words.WORD + ")")
                    : context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                            PROJECTION, "locale=?", new String[]{searchString},
                            "UPPER(" + UserDictionary.Words.WORD + ")");
        }
        return c;
   }

   public static class UserDictionaryAdapter extends SimpleCursorAdapter implements
           SectionIndexer {
       /**
        * This stays null when the adapter gets a null cursor; the section methods then return 0,
        * or null for the sections.
        */
       private AlphabetIndexer indexer;

       // Shows the shortcut column only when it is present and not empty
       private ViewBinder viewBinder = new SimpleCursorAdapter.ViewBinder() {
           @Override
           public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
               if (!SUPPORTS_API16)
                   return false;
               // Index 2 is the shortcut column in SHORTCUT_PROJECTION (_ID, WORD, SHORTCUT);
               // returning false for other columns leaves them to the default text binding.
               if (columnIndex == 2) {
                   final String shortcut = cursor.getString(2);
                   if (TextUtils.isEmpty(shortcut)) {
                       // GONE, not INVISIBLE, so a row without a shortcut collapses to show the
                       // word alone.
                       view.setVisibility(View.GONE);
                   } else {
                       ((TextView) view).setText(shortcut);
                       view.setVisibility(View.VISIBLE);
                   }
                   // Notifies the View to redraw.
                   view.invalidate();
                   return true;
               }
               return false;
           }
       };

       public UserDictionaryAdapter(final Context context, final int layout, final Cursor c,
               final String[] from, final int[] to, String language) {
           super(context, layout, c, from, to);
           if (c != null) {
               // The sections come from this resource string, and the word column is looked up by
               // name, so it does not depend on the projection order.
               String alphabet = context.getString(R.string.user_dict_fast_scroll_alphabet);
               int wordColIndex = c.getColumnIndexOrThrow(UserDictionary.Words.WORD);
               indexer = new AlphabetIndexer(c, wordColIndex, alphabet);
           }

           // The locale given here can be null when the list shows words without a locale.
           EventLogger.logEvent(context, "persondictionary_app", "language", "item", "cg", language);

           // The binder is installed after the super constructor, so the custom shortcut binding
           // applies when rows are bound.
           setViewBinder(viewBinder);
       }

       @Override
       public int getPositionForSection(final int section) {
           return indexer == null ? 0 : indexer.getPositionForSection(section);
       }

       @Override
       public int getSectionForPosition(final int position) {
           return indexer == null ? 0 : indexer.getSectionForPosition(position);
       }

       @Override
       public Object[] getSections() {
           return indexer == null ? null : indexer.getSections();
       }
   }
   private ListAdapter createAdapter() {
       return new UserDictionaryAdapter(getActivity(), R.layout.user_dictionary_item,
               cursor, FROM_COLUMNS, TO_VIEWS, locale);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       final Intent intent = getActivity().getIntent();
       final String localeFromIntent =
               null == intent ? null : intent.getStringExtra("locale");
       final Bundle args = getArguments();
       final String localeFromArguments =
               null == args ? null : args.getString("locale");
       final String locale;
       // Arguments take priority over the intent extra; if both are null, the list shows words
       // stored without a locale.
       if (null != localeFromArguments) {
           locale = localeFromArguments;
       } else if (null != localeFromIntent) {
           locale = localeFromIntent;
       } else {
           locale = null;
       }
       this.locale = locale;
       // The cursor is kept in a field so that getWordAt and getShortcutAt read the same rows, at
       // the same positions, that the list shows.
       cursor = queryWords(getActivity(), locale);
       final TextView emptyView = getView().findViewById(android.R.id.empty);
       emptyView.setText(R.string.user_dict_settings_empty_text);
       final ListView listView = getListView();
       listView.setAdapter(createAdapter());
       listView.setFastScrollEnabled(true);
       listView.setEmptyView(emptyView);
       setHasOptionsMenu(true);
       // A null or empty locale gives the all-languages label as the subtitle.
       getActivity().getActionBar().setSubtitle(LocaleLabels.getLocaleLabel(getActivity(), locale));
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       getActivity().getActionBar().setTitle(R.string.edit_personal_dictionary);
   }

   @Override
   public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
       // Before API 16 the add item appears only when the locale is empty or equals the system
       // locale string.
       if (!SUPPORTS_API16) {
           final Locale systemLocale = getResources().getConfiguration().locale;
           if (!TextUtils.isEmpty(locale) && !locale.equals(systemLocale.toString())) {
                return;
           }
       }
       // Item id 1 must match the id that onOptionsItemSelected checks.
       final MenuItem actionItem = menu.add(0, 1, 0, R.string.user_dict_settings_add_menu_title)
               .setIcon(R.drawable.ic_menu_add);
       actionItem.setShowAsAction(
               MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
           final Bundle savedInstanceState) {
       return inflater.inflate(R.layout.user_dictionary_preference_list_fragment,
              container, false /* attachToRoot */);
   }

   /**
    * The shared cursor is repositioned here; a position past the last row gives null.
    */
   private String getWordAt(final int pos) {
       if (cursor == null)
           return null;
       cursor.moveToPosition(pos);
       if (cursor.isAfterLast())
           return null;
       else
           return cursor.getString(cursor.getColumnIndexOrThrow(UserDictionary.Words.WORD));
   }

   private String getShortcutAt(final int pos) {
       if (cursor == null || !SUPPORTS_API16)
           return null;
       cursor.moveToPosition(pos);
       if (cursor.isAfterLast())
           return null;
       else
           return cursor.getString(cursor.getColumnIndexOrThrow(UserDictionary.Words.SHORTCUT));
   }

   @Override
   public void onListItemClick(final ListView l, final View v, final int position, final long id) {
       // Taps that yield no word open nothing; the shortcut may be null and is passed on as is.
       final String word = getWordAt(position);
       final String shortcut = getShortcutAt(position);
       if (word != null)
           showAddWordDialog(word, shortcut);
   }

   private void showAddWordDialog(final String word, final String shortcut) {
       final Bundle args = new Bundle();
       // mode 1 adds a new word, mode 0 edits an existing one
       args.putInt("mode",
               null == word ? 1 : 0);
       args.putString("word", word);
       args.putString("shortcut", shortcut);
       // The list's locale, possibly null, goes to the panel together with the word and shortcut.
       args.putString("locale", locale);
       ((PreferenceActivity) getActivity()).startPreferencePanel(
               UserDictionaryAddWordFragment.class.getName(), args,
               R.string.user_dict_settings_add_dialog_title, null, null, 0);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
       final int id = item.getItemId();
       if (id == 1) {
           showAddWordDialog(null /* word */, null /* shortcut */);
           return true;
       } else {
           return false;
       }
   }

   /**
    * No locale is part of the condition, so a matching word is removed in every locale. Before API
    * 16 every row with that word is deleted, whatever its shortcut.
    */
   public static void deleteWord(final String word, final String shortcut,
           final ContentResolver resolver) {
       try {
           if (!SUPPORTS_API16) {
               resolver.delete(UserDictionary.Words.CONTENT_URI,
                       UserDictionary.Words.WORD + "=?", new String[]{word});
                return;
           }
           // deleteWord delete the old word without check shortcut, so need to
           // check for shortcut
           if (TextUtils.isEmpty(shortcut)) {
               // An empty shortcut matches rows whose shortcut is null or '', so an entry with the
               // same word and a real shortcut survives.
               resolver.delete(UserDictionary.Words.CONTENT_URI,
                       UserDictionary.Words.WORD + "=? AND ("
                       + UserDictionary.Words.SHORTCUT + " is null OR "
                       + UserDictionary.Words.SHORTCUT + "='')",
                       new String[] {word });
           } else {
               resolver.delete(UserDictionary.Words.CONTENT_URI,
                       UserDictionary.Words.WORD + "=? AND "
                       + UserDictionary.Words.SHORTCUT + "=?",
                       new String[] {word, shortcut});
           }
       } catch (Exception e) {
           // Provider errors are logged and swallowed, so the caller cannot tell whether any row
           // was deleted.
           ErrorLogger.logException(e);
       }
   }
}
