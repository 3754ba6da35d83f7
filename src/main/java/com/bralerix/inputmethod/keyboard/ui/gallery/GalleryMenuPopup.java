/*
 * Shows the gallery's edit-mode menu bar, with export, close and a select-all toggle, and hides it
 * again when edit mode ends. It learns about edit mode only through FunTabEvents on the default
 * EventBus. Clicks on the toggle post SELECT_ALL or UN_SELECT_ALL events that the item boards act
 * on, and also pass the new state to the WhatsApp gallery loader for the tab in
 * MediaUtils.currentType. Export asks that same loader to save the current selection.
 */
package com.bralerix.inputmethod.keyboard.ui.gallery;

import android.view.View;
import android.widget.Toast;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryMenuPopup extends BaseBoard {
    private View menuContainer;
    private View tabLayoutView;
    /**
     * Mirrors the select-all toggle icon: false shows ic_checkbox_off, true shows ic_checkbox_on.
     * It goes back to false on every bind and on every enter or leave edit event.
     */
    private boolean allSelected;

    @Override
    protected void bind(Object obj) {
        menuContainer = boardHelper.id(R.id.menu_container).getView();
        tabLayoutView = boardHelper.id(R.id.gallery_tablayout).getView();
        boardHelper.id(R.id.menu_export).setOnClickListener(menuClickListener);
        boardHelper.id(R.id.menu_close).setOnClickListener(menuClickListener);
        boardHelper.id(R.id.menu_select).setOnClickListener(menuClickListener);
        allSelected = false;
        // Registration here is paired with the unregister in unbind; EventBus throws if the same
        // subscriber registers twice, so bind must not run again without an unbind in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        // Entering and leaving edit mode both reset the toggle, so a new edit session always
        // starts with select-all off.
        if (event.type == FunTabEvent.EventType.POPUP_GALLERY_ENTER_EDIT ||
                event.type == FunTabEvent.EventType.POPUP_GALLERY_OUT_EDIT) {
            allSelected = false;
            if (event.type == FunTabEvent.EventType.POPUP_GALLERY_OUT_EDIT) {
                menuContainer.setVisibility(View.INVISIBLE);
            } else {
                menuContainer.setVisibility(View.VISIBLE);
            }
            // Keeps the icon in line with allSelected after the reset above.
            boardHelper.id(R.id.menu_select).imageResource(R.drawable.ic_checkbox_off);
        }
    }

    private  View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.menu_export) {
                WhatsAppGalleryLoader whatsAppLoader = (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
                // With nothing selected, export only shows a toast: no save runs and no dialog
                // opens.
                if (whatsAppLoader.getSelectedCount() > 0) {
                    whatsAppLoader.saveSelected();
                    PanelManager.showPopup(PopupType.POPUP_DIALOG);
                } else {
                    Toast.makeText(v.getContext(), R.string.whatsapp_gallery_export_empty_toast, Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.menu_close) {
                MediaUtils.exitEditMode();
            } else if (id == R.id.menu_select) {
                WhatsAppGalleryLoader whatsAppLoader = (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
                // The event is posted before the flag flips, so it follows the old state. Example:
                // allSelected false posts SELECT_ALL, shows ic_checkbox_on, sets the flag to true,
                // then calls setAllSelected(currentType, true).
                if (allSelected) {
                    EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.POPUP_GALLERY_UN_SELECT_ALL));
                    boardHelper.id(R.id.menu_select).imageResource(R.drawable.ic_checkbox_off);
                } else {
                    EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.POPUP_GALLERY_SELECT_ALL));
                    boardHelper.id(R.id.menu_select).imageResource(R.drawable.ic_checkbox_on);
                }
                allSelected = !allSelected;
                // Only the tab in MediaUtils.currentType is passed, matching the item boards,
                // which react to select-all only when their own type is current.
                whatsAppLoader.setAllSelected(MediaUtils.currentType, allSelected);
            }
        }
    };
}
