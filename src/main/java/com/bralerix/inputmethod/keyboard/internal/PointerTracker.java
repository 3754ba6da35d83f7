/*
 * Keeps one tracker per pointer id in a static map, each following its finger over the keys of the
 * shared KeyboardView. Down, move, up and cancel all go through press, which moves the pressed
 * flag to the new key, starts KeyRepeatManager for a repeatable key and redraws the view. On up,
 * the key under the finger is typed through onKeyTyped unless a repeat already typed that same
 * key. setKeyboardView has to come before any event, since every handler reads the view.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.bralerix.inputmethod.keyboard.key.KeyboardKey;
import com.bralerix.inputmethod.keyboard.repeat.KeyRepeatManager;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

/**
 * Follows one finger on the keyboard view: the key under it is pressed, and the key it lifts on
 * is typed. A held repeatable key repeats instead, and is not typed again when lifted.
 */
public class PointerTracker {
    /**
     * Trackers are made on first request and kept, so the same pointer id always gets the same
     * tracker.
     */
    private static final SparseArray<PointerTracker> trackers = new SparseArray<>();
    private static KeyboardView keyboardView;

    private final int pointerId;
    private KeyboardKey currentKey;
    /**
     * Set by the repeat task once the held key has typed, and reset by each press.
     */
    private boolean repeated;

    private PointerTracker(int pointerId) {
        this.pointerId = pointerId;
    }

    /**
     * The keyboard whose keys every tracker reads.
     */
    public static void setKeyboardView(KeyboardView view) {
        keyboardView = view;
    }

    public static PointerTracker getPointerTracker(int pointerId) {
        PointerTracker tracker = trackers.get(pointerId);
        if (tracker == null) {
            tracker = new PointerTracker(pointerId);
            trackers.put(pointerId, tracker);
        }
        return tracker;
    }

    /**
     * Handles the event for this tracker's pointer only.
     */
    public void processMotionEvent(MotionEvent event) {
        int index = event.findPointerIndex(pointerId);
        // The event does not carry this pointer.
        if (index < 0) {
            return;
        }
        float x = event.getX(index);
        float y = event.getY(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A down or up event has one acting pointer, and only its tracker responds.
                // ACTION_MOVE goes to every tracker whose pointer is in the event.
                if (event.getActionIndex() == index) {
                    onDownEvent(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() == index) {
                    onUpEvent(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancelEvent();
                break;
        }
    }

    /**
     * A new finger stops any key that repeats.
     */
    public void onDownEvent(float x, float y) {
        KeyRepeatManager.getInstance().cancel();
        press(keyboardView.findKey((int) x, (int) y));
    }

    public void onMoveEvent(float x, float y) {
        KeyboardKey key = keyboardView.findKey((int) x, (int) y);
        if (key != currentKey) {
            // Sliding off a repeating key stops its repeat before press may start one for the new
            // key.
            if (currentKey != null && currentKey.isRepeatable()) {
                KeyRepeatManager.getInstance().cancel();
            }
            press(key);
        }
    }

    public void onUpEvent(float x, float y) {
        KeyboardKey key = keyboardView.findKey((int) x, (int) y);
        // Worked out before press(null) resets currentKey and repeated. Holding delete until it
        // repeats and lifting on delete gives true, so no extra delete is typed. Lifting on
        // another key types that key; lifting off any key types nothing.
        boolean typed = key == currentKey && repeated;
        if (currentKey != null && currentKey.isRepeatable()) {
            KeyRepeatManager.getInstance().cancel();
        }
        // Released before typing, so the key is redrawn unpressed.
        press(null);
        if (key != null && !typed) {
            keyboardView.onKeyTyped(key);
        }
    }

    public void onCancelEvent() {
        if (currentKey != null && currentKey.isRepeatable()) {
            KeyRepeatManager.getInstance().cancel();
        }
        press(null);
    }

    private void press(final KeyboardKey key) {
        if (currentKey != null) {
            currentKey.pressed = false;
        }
        currentKey = key;
        repeated = false;
        if (key != null) {
            key.pressed = true;
            if (key.isRepeatable()) {
                // Each run types the key pressed here and marks this tracker as repeated.
                KeyRepeatManager.getInstance().start(new Runnable() {
                    @Override
                    public void run() {
                        repeated = true;
                        keyboardView.onKeyTyped(key);
                    }
                });
            }
        }
        // Redraws even when no key is pressed, so the key just released is drawn up.
        keyboardView.invalidate();
    }
}
