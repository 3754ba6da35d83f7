package com.bralerix.inputmethod.keyboard;

/**
 * Holds the move task of the current touch gesture and tells it when the gesture ends.
 */
public class MoveController {
    private MoveCallback moveCallback;

    /**
     * A callback that replaces another, or null, ends the gesture of the one it replaces.
     */
    public void setMoveCallback(MoveCallback callback) {
        MoveCallback old = moveCallback;
        moveCallback = callback;
        if (old != null && old != callback) {
            old.onMoveFinished();
        }
    }

    public interface MoveCallback {
        void onMoveFinished();
    }
}
