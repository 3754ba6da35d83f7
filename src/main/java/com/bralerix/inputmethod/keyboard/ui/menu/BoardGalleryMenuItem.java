/*
 * Function-menu item that, when its view is tapped, closes the function menu and opens the board
 * gallery; bindEntry ignores the entry and only installs the click handler through boardHelper.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;

import org.greenrobot.eventbus.EventBus;

public class BoardGalleryMenuItem extends MenuItemBase {
    @Override
    public void bindEntry(EntryModel entry) {
        boardHelper.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The true flag asks listeners such as SwitchMenuItem to animate the collapse.
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUNCTION_MENU_HIDE, true));
            PanelManager.showBoard(PopupType.BOARD_GALLERY);
        }
    };
}
