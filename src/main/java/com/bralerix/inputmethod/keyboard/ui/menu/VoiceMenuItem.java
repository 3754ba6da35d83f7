/*
 * Function-menu item for voice input that is shown only while VoiceInputHelper reports voice input
 * as available, rechecking at bind and on every KEYBOARD_REFRESH event; a tap collapses the
 * function menu and starts voice input through RuntimeSettings.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.view.View;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.RuntimeSettings;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.voice.VoiceInputHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceMenuItem extends MenuItemBase {
    @Override
    public void bindEntry(EntryModel entry) {
        boardHelper.setOnClickListener(clickListener);
        updateVoiceVisibility();
        // Registration lasts until unbind, so refresh events keep the visibility current while the
        // item is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.KEYBOARD_REFRESH) updateVoiceVisibility();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUNCTION_MENU_HIDE, true));
            RuntimeSettings.getInstance().startVoiceInput(LatinIME.getInstance());
        }
    };

    private void updateVoiceVisibility() {
        // GONE rather than INVISIBLE, so the item takes no space in the menu layout when voice
        // input is unavailable.
        if (VoiceInputHelper.isAvailable()) boardHelper.visibility(View.VISIBLE);
        else boardHelper.visibility(View.GONE);
    }
}
