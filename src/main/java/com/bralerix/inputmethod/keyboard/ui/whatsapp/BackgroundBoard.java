/*
 * Sets the keyboard background to the "keyboardBackground" drawable from settings. If fetching or
 * applying it throws anything, a fixed colour resource is used instead.
 */
package com.bralerix.inputmethod.keyboard.ui.whatsapp;

import android.graphics.drawable.Drawable;

import com.nirvana.wa.keyboard.R;
import com.bralerix.settings.SettingsManager;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;

public class BackgroundBoard extends BaseBoard {

    private Drawable background;

    @Override
    protected void bind(Object params) {
        try {
            background = SettingsManager.getInstance().getDrawable("keyboardBackground");
            boardHelper.id(R.id.keyboard_background).image(background);
        } catch (Throwable e) {
            boardHelper.id(R.id.keyboard_background).backgroundColorId(R.color.whats_app_light_color);
        }
    }

    @Override
    protected void unbind() {

    }

}
