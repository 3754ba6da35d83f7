/*
 * Loads the item's "url" with Glide, with no GIF or bitmap request, into the fun_item_image child
 * view, so Glide picks how to decode it.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bumptech.glide.Glide;
import com.nirvana.wa.keyboard.R;

/**
 * Loads the image at the item's "url".
 */
public class ImageBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        Glide.with(view.getContext()).load(item.dataItem.get("url"))
                .into((ImageView) boardHelper.id(R.id.fun_item_image).getView());
    }
}
