package com.bralerix.inputmethod.keyboard.internal;

import android.view.MotionEvent;

/**
 * Follows the touch of a screen that cannot tell fingers apart: the gesture is one finger, the
 * first pointer of each event, followed by the tracker of pointer 0.
 */
public class MotionTracker {

    public void processMotionEvent(MotionEvent event) {
        PointerTracker tracker = PointerTracker.getPointerTracker(0);
        float x = event.getX(0);
        float y = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracker.onDownEvent(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                tracker.onMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                tracker.onUpEvent(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                tracker.onCancelEvent();
                break;
        }
    }
}
