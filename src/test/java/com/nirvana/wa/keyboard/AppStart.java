/*
 * Prints the state of the app after it starts, with no assertions. It registers the user
 * dictionary provider and serves an empty gifs folder over HTTP. It stores that server's address
 * in the default preferences before KeyboardHarness starts LatinIME, so the keyboard reads the
 * setting when it starts. Next it prints the class held for each ServiceType, then the panel's
 * view tree through the recursive print. Last, it prints the keyboard's key labels row by row by
 * sampling findKey across the keyboard view, and then stops the server.
 */
package com.nirvana.wa.keyboard;

import android.preference.PreferenceManager;
import android.provider.UserDictionary;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.userdictionary.UserDictionaryProvider;
import com.bralerix.inputmethod.keyboard.key.KeyboardKey;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.gif.GifService;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=AppStart): Robolectric creates
 * the Application from the manifest; LatinIME starts as Android starts it, on a text editor;
 * this prints the services and the keyboard panel's view tree. The stand-ins of stubs/ are
 * registered and started first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Registered before the keyboard starts, so queries to UserDictionary.AUTHORITY made
        // during start find a provider.
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
        File gifs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gifs");
        gifs.mkdirs();
        // Port 0 lets the server pick any free port. The folder is empty, so the categories list
        // it serves is an empty JSON array.
        GifService gifService = new GifService(gifs, 0);
        // apply() updates the in-memory preferences at once, so LatinIME sees the address when the
        // harness starts it below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gif_service_url", gifService.getBaseUrl()).apply();
        System.out.println("GIF service stand-in: " + gifService.getBaseUrl());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (ServiceType type : ServiceType.values()) {
            // A type with no registered service prints as "-".
            Object service = ServiceLocator.getService(type);
            System.out.println("  " + type + ": " + (service == null ? "-" : service.getClass().getName()));
        }
        KeyboardHarness harness = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        System.out.println("Input view of LatinIME:");
        print(PanelManager.getRootView(), "  ");
        System.out.println("Keys:");
        KeyboardView keyboard = harness.keyboard();
        int keyHeight = keyboard.getResources().getDimensionPixelSize(R.dimen.key_height);
        // Starting at half a key height samples the middle of each row, assuming rows of
        // key_height. For example, a height of 50 on a 200 px keyboard samples y = 25, 75, 125 and
        // 175.
        for (int y = keyHeight / 2; y < keyboard.getHeight(); y += keyHeight) {
            StringBuilder row = new StringBuilder("  ");
            KeyboardKey last = null;
            // Every pixel across is tested, and a key is appended only when it differs from the
            // previous pixel's key, so a key spanning many pixels prints once.
            for (int x = 0; x < keyboard.getWidth(); x++) {
                KeyboardKey key = keyboard.findKey(x, y);
                if (key != null && key != last) {
                    row.append('[').append(key.label).append(']');
                }
                last = key;
            }
            System.out.println(row);
        }
        gifService.stop();
    }

    private static void print(View view, String indent) {
        // Views with no id (View.NO_ID is -1) print an empty name instead of a resource lookup
        // that would fail.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? ""
                : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text + visibility);
        // Depth-first walk that adds two spaces of indent per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
