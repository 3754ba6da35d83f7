package com.bralerix.inputmethod.keyboard.ui.common;

/**
 * An event of the keyboard panel, posted on the default EventBus.
 */
public class FunTabEvent {
    public enum EventType {
        /** A fun category tab was selected; data is its FunCategoryModel. */
        FUN_TAB_CHECK_SELECT,
        POPUP_GALLERY_ENTER_EDIT,
        POPUP_GALLERY_OUT_EDIT,
        POPUP_GALLERY_SELECT_ALL,
        POPUP_GALLERY_UN_SELECT_ALL,
        /** Collapse the function menu; data is a Boolean, whether to animate. */
        FUNCTION_MENU_HIDE,
        /** Type text into the editor; data is the String. */
        KEYBOARD_CODE_TEXT,
        /** The keyboard started on an editor. */
        KEYBOARD_REFRESH,
        /** data is a MoveController.MoveCallback for the current gesture. */
        KEYBOARD_MOVE_TASK,
        /** Stop the key that repeats. */
        KEYBOARD_RM_REPEAT_KEY
    }

    public final EventType type;
    public final Object data;

    public FunTabEvent(EventType type) {
        this(type, null);
    }

    public FunTabEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
