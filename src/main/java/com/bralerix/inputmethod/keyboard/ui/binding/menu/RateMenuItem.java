/*
 * Makes a menu entry that, on tap, hides the function menu and opens the app's store page through
 * a market URI built from the package name.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.menu.MenuItemBase;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the app's page in the store app.
 */
public class RateMenuItem extends MenuItemBase {
    @Override
    public void bindEntry(EntryModel entry) {
        boardHelper.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The hide event is posted before the activity starts, so the menu closes even if
            // starting the activity throws.
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUNCTION_MENU_HIDE, true));
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + v.getContext().getPackageName()));
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
        }
    };
}
