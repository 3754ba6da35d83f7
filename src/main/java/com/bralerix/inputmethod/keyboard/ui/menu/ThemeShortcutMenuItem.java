/*
 * Function-menu item that opens NavigationActivity with the "theme_shortcut" source: on tap it
 * collapses the function menu, hides the keyboard window, starts the activity from the input
 * method service and logs the tap.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.content.Intent;
import android.view.View;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.logging.EventLogger;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.ui.activity.NavigationActivity;

import org.greenrobot.eventbus.EventBus;

public class ThemeShortcutMenuItem extends MenuItemBase {
    @Override
    public void bindEntry(EntryModel entry) {
        boardHelper.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUNCTION_MENU_HIDE, true));
            LatinIME.getInstance().hideWindow();
            Intent intent = NavigationActivity.newIntent(v.getContext(), "theme_shortcut");
            intent.setClass(v.getContext(), NavigationActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context such as the
            // service; CLEAR_TOP finishes activities above an existing NavigationActivity instead
            // of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from_third", true);
            LatinIME.getInstance().startActivity(intent);
            EventLogger.logEvent(LatinIME.getInstance(), "plugin_tab", "theme_shortcut", "item");
        }
    };
}
