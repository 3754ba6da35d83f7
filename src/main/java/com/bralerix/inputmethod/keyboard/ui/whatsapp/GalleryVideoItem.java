/*
 * Binds one gallery video to a grid cell: the image view is sized by MediaUtils and the thumbnail
 * is shown when present. Unlike image cells, the play icon is not touched. Tapping the cell sends
 * the model's file path through MediaUtils.sendMedia().
 */
package com.bralerix.inputmethod.keyboard.ui.whatsapp;

import android.view.View;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;

public class GalleryVideoItem extends BaseBoard {

    @Override
    protected void bind(Object params) {
        GalleryModel galleryModel = (GalleryModel) params;

        boardHelper.setOnClickListener(new GalleryVideoClickListener(galleryModel.filePath));
        boardHelper.id(R.id.item_image).size(MediaUtils.getItemSize(boardHelper.getContext()));
        // With no thumbnail, the image view is sized but no image is set here.
        if (galleryModel.thumbnail != null) {
            boardHelper.id(R.id.item_image).image(galleryModel.thumbnail);
        }
    }

    @Override
    protected void unbind() {

    }

    /**
     * Holds the file path captured at bind time, so a tap sends the video this cell was bound to.
     */
    private class GalleryVideoClickListener implements View.OnClickListener {
        private String filePath;

        GalleryVideoClickListener(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onClick(View view) {
            MediaUtils.sendMedia(view.getContext(), filePath);
        }
    }
}
