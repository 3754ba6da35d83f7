/*
 * Starts LatinIME against an EditText in a real Robolectric activity, following the steps the
 * system takes: create the service, give it a window token, start input on the editor's
 * connection, show the window, then run queued main-thread work. Static storage caches are reset
 * first, because Robolectric gives each test new folders. Tests then find keys by label by
 * sampling the KeyboardView found under PanelManager's root view. They send it down and up touch
 * events and read the result back through text().
 */
package com.nirvana.wa.keyboard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.key.KeyboardKey;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.whatsapp.WhatsAppFiles;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Starts LatinIME as Android does, on an editor of an activity, and drives its panel.
 */
public class KeyboardHarness {
    public final EditText editor;
    public final LatinIME ime;

    public KeyboardHarness(int inputType) {
        // Runs first, so nothing created below can pick up folders remembered from an earlier
        // test.
        forgetStorageOfEarlierTests();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        editor.setInputType(inputType);
        activity.setContentView(editor);
        // Only create() runs on the service. It is not bound, and the input method interface is
        // obtained directly below.
        ime = Robolectric.buildService(LatinIME.class).create().get();
        InputMethod inputMethod = (InputMethod) ime.onCreateInputMethodInterface();
        // Must come before showWindow so the input window has a token when it is shown.
        giveWindowToken(ime);
        // onCreateInputConnection fills this EditorInfo with the editor's input type and other
        // fields before startInput receives it.
        EditorInfo editorInfo = new EditorInfo();
        inputMethod.startInput(editor.onCreateInputConnection(editorInfo), editorInfo);
        ime.showWindow(true);
        // Runs the work posted during start, so the panel exists before the constructor returns.
        idle();
    }

    /**
     * Robolectric gives each test new storage folders, but keeps the classes that remember
     * them: WhatsAppFiles' folders and FileProvider's roots.
     */
    private static void forgetStorageOfEarlierTests() {
        try {
            // Sets these four static fields of WhatsAppFiles to null, so they stop holding paths
            // into the folders of an earlier test.
            for (String folder : new String[] {"rootDir", "savedImageDir", "savedVideoDir", "whatsAppDir"}) {
                Field field = WhatsAppFiles.class.getDeclaredField(folder);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here rather than leaving stale state
            // behind.
            throw new AssertionError(e);
        }
    }

    /**
     * The system hands an input method its window's token; Robolectric has no window manager
     * service to do it.
     */
    private static void giveWindowToken(InputMethodService ime) {
        try {
            Field window = InputMethodService.class.getDeclaredField("mWindow");
            window.setAccessible(true);
            // The service's private soft input window. setToken is looked up on its runtime class,
            // because it is not a public member.
            Object softInputWindow = window.get(ime);
            Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(softInputWindow, new Binder());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs every task currently queued on the main looper. Callers use it after taps to let
        // posted work finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text() {
        return editor.getText().toString();
    }

    public <T extends View> T find(int id) {
        // Asserts that the view exists. The cast to T is unchecked, so a wrong type fails at the
        // caller.
        T view = PanelManager.getRootView().findViewById(id);
        assertNotNull(view);
        return view;
    }

    public KeyboardView keyboard() {
        return find(R.id.keyboard_view);
    }

    /** The centre of the key with that label. */
    public float[] key(String label) {
        KeyboardView keyboard = keyboard();
        // Samples every fourth pixel across and every eighth pixel down, starting at (1,1). It
        // returns the first matching key found row by row, at the exact float centre of its
        // bounds.
        for (int y = 1; y < keyboard.getHeight(); y += 8) {
            for (int x = 1; x < keyboard.getWidth(); x += 4) {
                KeyboardKey key = keyboard.findKey(x, y);
                if (key != null && key.label.equals(label)) {
                    return new float[] {key.bounds.exactCenterX(), key.bounds.exactCenterY()};
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    public void touch(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // Uses the same down time and event time, with a meta state of 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        keyboard().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Each label gets a down and then an up at its key's centre, in the order given. The looper is
     * not idled between taps.
     */
    public void tap(String... labels) {
        for (String label : labels) {
            touch(MotionEvent.ACTION_DOWN, key(label));
            touch(MotionEvent.ACTION_UP, key(label));
        }
    }
}
