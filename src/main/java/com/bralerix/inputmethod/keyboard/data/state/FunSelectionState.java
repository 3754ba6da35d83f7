package com.bralerix.inputmethod.keyboard.data.state;

import com.bralerix.IMEApplication;
import com.bralerix.util.PreferenceStore;

/**
 * The fun page selected last, kept in preferences by update().
 */
public final class FunSelectionState {
    public static int selectedPosition = -1;

    public static void update() {
        PreferenceStore.putInt(IMEApplication.getInstance(), "fun_selected_position",
                selectedPosition);
    }
}
