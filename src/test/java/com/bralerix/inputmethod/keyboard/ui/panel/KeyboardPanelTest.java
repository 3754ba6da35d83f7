/*
 * Robolectric tests of the keyboard panel itself: its layout on open, typing and deleting through
 * the keys, held-delete repeat and its end when a second finger lands, the stored background, show
 * statistics and the back key over a popup. Tests send taps and raw touches through
 * KeyboardHarness. They then read the editor text, view state or the default SharedPreferences.
 */
package com.bralerix.inputmethod.keyboard.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.inputmethod.latin.keyboardstats.KeyboardShowTrackerTest;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.nirvana.wa.keyboard.KeyboardHarness;
import com.nirvana.wa.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyboardOpensWithStripAndKeys() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        assertEquals(View.VISIBLE, keyboard.find(R.id.keyboard_strip).getVisibility());
        // Five function menu entries sit in the strip.
        assertEquals(5, ((ViewGroup) keyboard.find(R.id.menu_root)).getChildCount());
        assertEquals(View.VISIBLE, keyboard.find(R.id.item_container).getVisibility());
        // key() returns a key's touch point, the same point touch() takes; here it only locates q
        // and delete.
        keyboard.key("q");
        keyboard.key("\u232b");
    }

    @Test
    public void tappedKeysTypeAndDeleteRemovesTheCharBefore() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // After shift the key shows A, and the empty label is the space key, giving hiA followed
        // by a space.
        keyboard.tap("h", "i", "\u21e7", "A", "");
        assertEquals("hiA ", keyboard.text());
        // The two deletes remove the space and then the A.
        keyboard.tap("\u232b", "\u232b");
        assertEquals("hi", keyboard.text());
        // A character as the user sees it goes whole: an emoji with its variation selector.
        keyboard.find(R.id.text_key_heart).performClick();
        keyboard.find(R.id.text_key_laugh).performClick();
        keyboard.tap("\u232b", "\u232b");
        assertEquals("hi", keyboard.text());
        // ?123 switches to the symbol layout and back again, so 1 and then q are typed.
        keyboard.tap("?123", "1", "?123", "q");
        assertEquals("hi1q", keyboard.text());
        // A finger that slides off a key types the key it lifts on.
        keyboard.touch(MotionEvent.ACTION_DOWN, keyboard.key("w"));
        keyboard.touch(MotionEvent.ACTION_MOVE, keyboard.key("e"));
        keyboard.touch(MotionEvent.ACTION_UP, keyboard.key("e"));
        assertEquals("hi1qe", keyboard.text());

        // A number editor gets the number keys and no text keys in the strip.
        keyboard = new KeyboardHarness(InputType.TYPE_CLASS_NUMBER);
        keyboard.tap("4", "2");
        assertEquals("42", keyboard.text());
        assertEquals(View.INVISIBLE, keyboard.find(R.id.item_container).getVisibility());
    }

    /**
     * Builds the ACTION_POINTER_DOWN that adds a second finger while the first stays down.
     * Pointers 0 and 1 sit at the given x,y points, and pointer index 1 is shifted into the action
     * bits so the event names the new finger.
     */
    private static MotionEvent secondFinger(float[] first, float[] second) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = (i == 0 ? first : second)[0];
            coords[i].y = (i == 0 ? first : second)[1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords, 0, 0, 1, 1,
                0, 0, 0, 0);
    }

    /**
     * Sets ten letters with the cursor at the end and holds delete: nothing goes on touch-down,
     * and after 400 + 2 × 50 ms three letters are gone, abcdefghij to abcdefg.
     */
    private void holdDeleteThenSecondFinger(KeyboardHarness keyboard) {
        keyboard.editor.setText("abcdefghij");
        keyboard.editor.setSelection(10);
        float[] delete = keyboard.key("\u232b");
        keyboard.touch(MotionEvent.ACTION_DOWN, delete);
        assertEquals("abcdefghij", keyboard.text());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400 + 2 * 50));
        assertEquals("abcdefg", keyboard.text());
        // A second finger on z ends the repeat: another second of looper time and the lift of
        // delete leave the text unchanged.
        keyboard.keyboard().dispatchTouchEvent(secondFinger(delete, keyboard.key("z")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        keyboard.touch(MotionEvent.ACTION_UP, delete);
        assertEquals("abcdefg", keyboard.text());
    }

    @Test
    public void heldDeleteRepeatsUntilASecondFinger() {
        // Runs with the default features, then again with distinct multitouch on; both must stop
        // the same way.
        holdDeleteThenSecondFinger(new KeyboardHarness(InputType.TYPE_CLASS_TEXT));
        // A screen that tells fingers apart gives each its own tracker.
        shadowOf(context.getPackageManager()).setSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
        holdDeleteThenSecondFinger(new KeyboardHarness(InputType.TYPE_CLASS_TEXT));
    }

    @Test
    public void backgroundShowsTheStoredDrawableElseTheColour() throws Exception {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        ImageView background = keyboard.find(R.id.keyboard_background);
        // With no stored image, the view holds no drawable and the background is the light
        // WhatsApp colour.
        assertNull(background.getDrawable());
        assertEquals(context.getColor(R.color.whats_app_light_color),
                ((ColorDrawable) background.getBackground()).getColor());

        // An 8×8 PNG saved in the app files, with its path stored under keyboardBackground, is
        // shown as a bitmap by a keyboard created after the preference is set.
        File image = new File(context.getFilesDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("keyboardBackground", image.getPath()).apply();
        keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        background = keyboard.find(R.id.keyboard_background);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void showingAndHidingUpdatesTheShowStats() throws Exception {
        KeyboardShowTrackerTest.newProcess(System.currentTimeMillis());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Twenty real milliseconds pass before hiding, so the stored duration must be at least 20.
        Thread.sleep(20);
        keyboard.ime.hideWindow();
        assertEquals(1, prefs.getInt("sp_keyboard_show_count", 0));
        assertTrue(prefs.getLong("sp_keyboard_show_duration", 0) >= 20);
        // A second show and hide raises the stored count to 2.
        keyboard.ime.showWindow(true);
        keyboard.ime.hideWindow();
        assertEquals(2, prefs.getInt("sp_keyboard_show_count", 0));
    }

    @Test
    public void backClosesThePopupOverThePanel() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        PanelManager.showPopup(PopupType.POPUP_GALLERY);
        ViewGroup popups = keyboard.find(R.id.popup_area);
        assertEquals(1, popups.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time, back is reported handled; once pending work runs, the
        // popup is gone.
        assertTrue(keyboard.ime.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, popups.getChildCount());
    }
}
