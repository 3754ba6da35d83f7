package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * Shows an emoji in its square, large text view.
 */
public class TextSizeBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        boardHelper.setText(item.dataItem.getString());
    }
}
