/*
 * When bound, builds the strip controller, gives the keyboard view the current key info from
 * PanelManager and attaches a KeyboardTouchHandler through its own holder. Unbinding unbinds the
 * touch handler, then releases the strip.
 */
package com.bralerix.inputmethod.keyboard.ui.board.impl;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.touch.KeyboardTouchHandler;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.nirvana.wa.keyboard.R;

/**
 * The input board: the strip with the function menu above the keyboard.
 */
public class InputBoardPanel extends BaseBoard {
    private StripController stripController;
    private BoardItemHolder touchHolder;

    @Override
    protected void bind(Object data) {
        stripController = new StripController(boardHelper.id(R.id.keyboard_strip).getView());
        KeyboardView keyboardView = (KeyboardView) boardHelper.id(R.id.keyboard_view).getView();
        keyboardView.setKeyInfo(PanelManager.getCurrentKeyInfo());
        touchHolder = new BoardItemHolder(keyboardView).attachBoard(new KeyboardTouchHandler());
        // The touch handler takes no data; binding with null still calls its bind.
        touchHolder.bind(null);
    }

    @Override
    protected void unbind() {
        touchHolder.unbind();
        stripController.release();
    }

    /**
     * Returns null until bind has run.
     */
    public StripController getStripController() {
        return stripController;
    }
}
