/*
 * Function-menu item that opens the gallery popup at a position taken from its entry: bindEntry
 * keeps the entry and installs the click handler, and a click hides the function menu and passes
 * the entry's argument as the popup Intent's "index" extra.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.content.Intent;
import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;

import org.greenrobot.eventbus.EventBus;

public class GalleryMenuItem extends MenuItemBase {
    /**
     * Set in bindEntry and read at click time, so it must be bound before the first click.
     */
    private EntryModel entry;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("index", (int) entry.getArg());
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUNCTION_MENU_HIDE, true));
            PanelManager.showPopup(PopupType.POPUP_GALLERY, i);
        }
    };

    @Override
    public void bindEntry(EntryModel entry) {
        this.entry = entry;
        boardHelper.setOnClickListener(clickListener);
    }
}
