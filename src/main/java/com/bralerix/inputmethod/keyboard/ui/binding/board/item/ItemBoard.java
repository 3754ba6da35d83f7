/*
 * Base for the boards that show one fun item: bind casts its data to FunItemModel and hands it to
 * bindItem, and unbind does nothing.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * Shows a fun item in its view.
 */
abstract class ItemBoard extends BaseBoard {

    @Override
    protected void bind(Object data) {
        bindItem((FunItemModel) data);
    }

    protected abstract void bindItem(FunItemModel item);

    @Override
    protected void unbind() {
    }
}
