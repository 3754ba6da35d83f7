package com.android.inputmethod.latin.utils;

import android.content.res.Resources;

import com.nirvana.wa.keyboard.R;

public final class ResourceUtils {
    /**
     * The height of the keyboard panel in pixels: a popup slides in from that far below.
     */
    public static int getKeyboardHeight(Resources res) {
        return res.getDimensionPixelSize(R.dimen.keyboard_height);
    }
}
