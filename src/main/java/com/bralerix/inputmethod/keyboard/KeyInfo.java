package com.bralerix.inputmethod.keyboard;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

/**
 * Which keyboard the current editor gets.
 */
public class KeyInfo {
    public static final int ELEMENT_ALPHABET = 0x00;
    public static final int ELEMENT_NUMBER = 0x20;
    public static final int ELEMENT_PHONE = 0x30;

    public final Id id;

    public KeyInfo(int elementId) {
        id = new Id(elementId);
    }

    /**
     * Number and date editors get the number keyboard, phone editors the phone keyboard, others
     * the alphabet.
     */
    public static KeyInfo forEditor(EditorInfo editorInfo) {
        int inputClass = editorInfo == null ? 0 : editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_DATETIME) {
            return new KeyInfo(ELEMENT_NUMBER);
        } else if (inputClass == InputType.TYPE_CLASS_PHONE) {
            return new KeyInfo(ELEMENT_PHONE);
        }
        return new KeyInfo(ELEMENT_ALPHABET);
    }

    public static class Id {
        public final int elementId;

        Id(int elementId) {
            this.elementId = elementId;
        }
    }
}
