package com.bralerix.inputmethod.keyboard.repeat;

import android.os.Handler;
import android.os.Looper;

import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Repeats the held key: first after 400 ms, then every 50 ms, until it is cancelled. A
 * KEYBOARD_RM_REPEAT_KEY event cancels it too.
 */
public class KeyRepeatManager {
    private static final long START_DELAY = 400;
    private static final long REPEAT_INTERVAL = 50;
    private static KeyRepeatManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeat;
    private boolean touchedWhileRepeating;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            repeat.run();
            handler.postDelayed(this, REPEAT_INTERVAL);
        }
    };

    public static synchronized KeyRepeatManager getInstance() {
        if (instance == null) {
            instance = new KeyRepeatManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Starts repeating the action, in place of any other.
     */
    public void start(Runnable action) {
        cancel();
        repeat = action;
        handler.postDelayed(tick, START_DELAY);
    }

    /**
     * Whether a key is repeating.
     */
    public boolean isEnabled() {
        return repeat != null;
    }

    /**
     * A new touch arrived while a key repeats.
     */
    public void onTouchDown() {
        touchedWhileRepeating = isEnabled();
    }

    /**
     * Whether the touch that arrived while a key repeated is to stop it and go no further.
     */
    public boolean shouldCancel() {
        return touchedWhileRepeating;
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        repeat = null;
        touchedWhileRepeating = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.KEYBOARD_RM_REPEAT_KEY) {
            cancel();
        }
    }
}
