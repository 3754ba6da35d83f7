/*
 * Board whose text views type their own label: bind receives a list of view ids and attaches one
 * shared listener to each view's text view, and a tap posts a KEYBOARD_CODE_TEXT event carrying
 * the tapped view's current text.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class KeyTextMenuItem extends BaseBoard {
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = ((AppCompatTextView) v).getText().toString();
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.KEYBOARD_CODE_TEXT, text));
        }
    };

    @Override
    public void bind(Object data) {
        // Data must be a list of view ids; an empty list attaches nothing.
        ArrayList<Integer> idArray = (ArrayList<Integer>) data;
        for (int id : idArray) boardHelper.id(id).getTextView().setOnClickListener(clickListener);
    }

    @Override
    protected void unbind() {
    }
}
