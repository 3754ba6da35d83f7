package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * Taps reach the listener only for an item that has a click listener of its own.
 */
public class ClickBinder extends ItemBoard {
    private final View.OnClickListener listener;

    public ClickBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(FunItemModel item) {
        boardHelper.setOnClickListener(item.getOnClickListener() == null ? null : listener);
    }
}
