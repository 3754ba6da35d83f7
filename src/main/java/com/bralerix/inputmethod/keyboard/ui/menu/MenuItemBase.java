/*
 * Base for function-menu items that turns BaseBoard's untyped bind into a typed bindEntry by
 * casting the data to EntryModel; unbind does nothing unless a subclass overrides it.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;

public abstract class MenuItemBase extends BaseBoard {
    public abstract void bindEntry(EntryModel entry);

    @Override
    protected void bind(Object data) {
        bindEntry((EntryModel) data);
    }

    @Override
    protected void unbind() {
    }
}
