/*
 * Asks Glide to load the item's "url" as an animated GIF into the gif_image child of the board's
 * view.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bumptech.glide.Glide;
import com.nirvana.wa.keyboard.R;

/**
 * Plays the GIF at the item's "url".
 */
public class GifBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        Glide.with(view.getContext()).load(item.dataItem.get("url")).asGif()
                .into((ImageView) boardHelper.id(R.id.gif_image).getView());
    }
}
