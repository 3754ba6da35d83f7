package com.bralerix.inputmethod.keyboard.ui.popup;

/**
 * What the keyboard panel shows: BOARD_* values take the panel's board area one at a time,
 * POPUP_* values lie over the panel.
 */
public enum PopupType {
    BOARD_INPUT,
    BOARD_GALLERY,
    BOARD_FUN,
    POPUP_GALLERY,
    POPUP_IMAGE,
    POPUP_VIDEO,
    POPUP_DIALOG
}
