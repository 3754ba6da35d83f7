/*
 * Routes touches on the keyboard view either to per-pointer trackers or, on devices without
 * distinct multitouch, through a single MotionTracker. On a first-finger down, KeyRepeatManager is
 * checked first and may cancel repeating and swallow the event. A KEYBOARD_MOVE_TASK event
 * installs a move callback in MoveController, and on the per-pointer path that callback is cleared
 * when the gesture ends.
 */
package com.bralerix.inputmethod.keyboard.ui.touch;

import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import com.bralerix.inputmethod.keyboard.MoveController;
import com.bralerix.inputmethod.keyboard.repeat.KeyRepeatManager;
import com.bralerix.inputmethod.keyboard.internal.MotionTracker;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handle keyboard touch event.
 */
public class KeyboardTouchHandler extends BaseBoard {
    private KeyboardView keyboardView;
    /**
     * Non-null only on devices lacking distinct multitouch; whether it is set picks the path in
     * the touch listener.
     */
    private MotionTracker motionTracker;
    private MoveController moveController = new MoveController();

    @Override
    protected void bind(Object data) {
        // The bound view must be a KeyboardView.
        this.keyboardView = (KeyboardView) view;
        // Initialize a touch event handling.
        if (!view.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)) {
            motionTracker = new MotionTracker();
        }
        view.setOnTouchListener(touchListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.KEYBOARD_MOVE_TASK) {
            moveController.setMoveCallback((MoveController.MoveCallback) event.data);
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getAction equals ACTION_DOWN only for the first finger, because later fingers report
            // ACTION_POINTER_DOWN, so the repeat check runs once per gesture.
            if (KeyRepeatManager.getInstance().isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyRepeatManager.getInstance().onTouchDown();
                if (KeyRepeatManager.getInstance().shouldCancel()) {
                    KeyRepeatManager.getInstance().cancel();
                    // The cancelling touch is consumed and reaches no tracker.
                    return true;
                }
            }
            if (motionTracker != null) {
                if (event.getPointerCount() > 1) {
                    // More than one pointer is down: ask to remove the repeating key.
                    EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.KEYBOARD_RM_REPEAT_KEY));
                }
                motionTracker.processMotionEvent(event);
            } else {
                int action = event.getActionMasked();
                // The masked action keeps multi-pointer events comparable; the callback is dropped
                // when the last finger lifts or the gesture is cancelled.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    moveController.setMoveCallback(null);
                }
                // The event goes to the tracker of the pointer whose action it reports; for
                // ACTION_MOVE the action index is 0.
                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);
                keyboardView.getPointerTracker(pointerId).processMotionEvent(event);
            }
            // Returning true claims every event, so the view keeps receiving the rest of each
            // gesture.
            return true;
        }
    };
}
