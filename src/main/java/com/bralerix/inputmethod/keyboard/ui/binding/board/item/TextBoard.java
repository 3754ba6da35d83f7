/*
 * Shows the fun item's string in the fun_item_text child view, keeping that view's own line
 * settings.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.nirvana.wa.keyboard.R;

public class TextBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        boardHelper.id(R.id.fun_item_text).setText(item.dataItem.getString());
    }
}
