package com.bralerix.inputmethod.keyboard.key;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * One key: what it shows, what it types, and where it lies on the keyboard.
 */
public class KeyboardKey {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    /** The key types its output text rather than a code. */
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    /** The key opens the emoji, GIF and emoticon panel. */
    public static final int CODE_FUN = -11;
    public static final int CODE_ENTER = '\n';
    public static final int CODE_SPACE = ' ';

    public final String label;
    public final String hintLabel;
    /** The icon drawn instead of the label, or null. */
    public final Drawable icon;
    public final int code;
    public final String outputText;
    /** One of the KeyIconMapper.KEY_TYPE_* values. */
    public final int keyType;
    public final Rect bounds;
    public boolean pressed;

    public KeyboardKey(Drawable icon, String label, String hintLabel, int iconId, int code,
            String outputText, int x, int y, int width, int height, int horizontalPadding,
            int verticalPadding, Resources res, int keyType, boolean pressed) {
        this.icon = icon != null || iconId == 0 ? icon : res.getDrawable(iconId);
        this.label = label;
        this.hintLabel = hintLabel;
        this.code = code;
        this.outputText = outputText;
        this.bounds = new Rect(x + horizontalPadding, y + verticalPadding,
                x + width - horizontalPadding, y + height - verticalPadding);
        this.keyType = keyType;
        this.pressed = pressed;
    }

    /**
     * A held repeatable key types again and again.
     */
    public boolean isRepeatable() {
        return code == CODE_DELETE;
    }
}
