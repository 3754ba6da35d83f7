/*
 * Runs one image cell in the gallery grid: it shows the model's thumbnail at
 * MediaUtils.getItemSize, hides the play icon, and draws a selection overlay. The overlay depends
 * on the shared flag MediaUtils.isEditMode and on the model's isSelect field, which
 * refreshSelection reads after every change. A long press turns edit mode on and posts ENTER_EDIT
 * so the other cells, the menu and the pager react too. In edit mode a tap toggles selection;
 * outside it a tap opens the image popup at the model's index. Bus events for entering or leaving
 * edit mode, and for select-all limited to the IMAGE tab, update isSelect.
 */
package com.bralerix.inputmethod.keyboard.ui.gallery;

import android.content.Intent;
import android.view.View;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageItemPopup extends BaseBoard {
    private GalleryModel model;

    /**
     * Outside edit mode the whole overlay is hidden whatever isSelect holds, so a stale selection
     * never shows.
     */
    private void refreshSelection() {
        if (MediaUtils.isEditMode) {
            boardHelper.id(R.id.select_container).visibility(View.VISIBLE);
            if (model.isSelect) {
                boardHelper.id(R.id.select_mask).imageResource(R.drawable.ic_select_on);
            } else {
                boardHelper.id(R.id.select_mask).imageResource(R.drawable.ic_select_off);
            }
        } else {
            boardHelper.id(R.id.select_container).visibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bind(Object obj) {
        model = (GalleryModel) obj;
        // A new listener is made on each bind, so the stored index always follows the model bound
        // at that time.
        boardHelper.setOnClickListener(new ImageClickListener(model.index));
        boardHelper.setOnLongClickListener(longClickListener);
        boardHelper.id(R.id.item_image).size(MediaUtils.getItemSize(boardHelper.getContext()));
        // With no thumbnail the image view is sized but gets no image set here.
        if (model.thumbnail != null) {
            boardHelper.id(R.id.item_image).image(model.thumbnail);
        }
        boardHelper.id(R.id.icon_play).visibility(View.INVISIBLE);
        EventBus.getDefault().register(this);
        refreshSelection();
    }

    @Override
    protected void unbind() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.POPUP_GALLERY_ENTER_EDIT) {
            refreshSelection();
        } else if (event.type == FunTabEvent.EventType.POPUP_GALLERY_OUT_EDIT) {
            // Leaving edit mode clears this model's selection, so the next edit session starts
            // empty.
            model.isSelect = false;
            refreshSelection();
        } else if (event.type == FunTabEvent.EventType.POPUP_GALLERY_SELECT_ALL && MediaUtils.currentType == GalleryModel.Type.IMAGE) {
            model.isSelect = true;
            refreshSelection();
        } else if (event.type == FunTabEvent.EventType.POPUP_GALLERY_UN_SELECT_ALL && MediaUtils.currentType == GalleryModel.Type.IMAGE) {
            model.isSelect = false;
            refreshSelection();
        }
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The flag is set before posting, because every cell's refreshSelection, this one's
            // included, reads isEditMode when it handles ENTER_EDIT. Posting on the main thread
            // with MAIN mode delivers at once, so this cell refreshes a second time with isSelect
            // still true.
            MediaUtils.isEditMode = true;
            model.isSelect = true;
            refreshSelection();
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.POPUP_GALLERY_ENTER_EDIT));
            // Returning true consumes the long press, so no tap fires after it.
            return true;
        }
    };

    private class ImageClickListener implements View.OnClickListener {
        private int index;

        ImageClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (MediaUtils.isEditMode) {
                model.isSelect = !model.isSelect;
                refreshSelection();
            } else {
                Intent intent = new Intent();
                // The popup gets the model's index under the "image_index" key, not the grid
                // position.
                intent.putExtra("image_index", index);
                PanelManager.showPopup(PopupType.POPUP_IMAGE, intent);
            }
        }
    }
}
