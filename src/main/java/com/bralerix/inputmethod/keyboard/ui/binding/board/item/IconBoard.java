/*
 * Sets the board's own view, which must be an ImageView, to the drawable named by the item's
 * "icon"; getIdentifier gives 0 for an unknown name.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

/**
 * Shows the app's drawable named by the item's "icon".
 */
public class IconBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        ((ImageView) view).setImageResource(view.getResources().getIdentifier(
                item.dataItem.get("icon"), "drawable", view.getContext().getPackageName()));
    }
}
