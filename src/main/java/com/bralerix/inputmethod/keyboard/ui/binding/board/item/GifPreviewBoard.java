package com.bralerix.inputmethod.keyboard.ui.binding.board.item;

import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;
import com.bumptech.glide.Glide;
import com.nirvana.wa.keyboard.R;

/**
 * Shows a still of the GIF: its "preview" image, or the GIF's first frame.
 */
public class GifPreviewBoard extends ItemBoard {
    @Override
    protected void bindItem(FunItemModel item) {
        String preview = item.dataItem.get("preview");
        Glide.with(view.getContext()).load(preview != null ? preview : item.dataItem.get("url"))
                .asBitmap().into((ImageView) boardHelper.id(R.id.gif_image).getView());
    }
}
