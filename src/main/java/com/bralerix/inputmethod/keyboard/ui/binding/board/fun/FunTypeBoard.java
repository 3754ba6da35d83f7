/*
 * Binds a bottom button of the fun panel so that a tap shows the bound content model in the panel.
 * The listener looks up the panel through PanelManager at tap time, so it reaches whichever board
 * that lookup returns then.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.fun;

import android.view.View;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.board.fun.FunPanelBoard;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;

/**
 * A bottom button of the fun panel: it shows its type's content.
 */
public class FunTypeBoard extends BaseBoard {
    private final FunModel.FunType funType;

    public FunTypeBoard(FunModel.FunType funType) {
        this.funType = funType;
    }

    @Override
    protected void bind(Object data) {
        final FunContentModel model = (FunContentModel) data;
        boardHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunPanelBoard panel = (FunPanelBoard) PanelManager.getBoard(PopupType.BOARD_FUN);
                // A null lookup makes the tap do nothing.
                if (panel != null) {
                    panel.showType(model);
                }
            }
        });
    }

    @Override
    protected void unbind() {
        // Dropping the listener keeps an unbound button from holding on to the model.
        boardHelper.setOnClickListener(null);
    }
}
