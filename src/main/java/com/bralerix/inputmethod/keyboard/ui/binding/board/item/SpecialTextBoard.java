package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import android.text.TextUtils;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.nirvana.wa.keyboard.R;

/**
 * A long text, on one line of a row of its own.
 */
public class SpecialTextBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        TextView text = boardHelper.id(R.id.fun_item_text).getTextView();
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setText(item.dataItem.getString());
    }
}
