package com.bralerix.inputmethod.keyboard.ui.board.base;

import android.view.View;

/**
 * Binds data to one view. A BoardItemHolder attaches boards to its view and binds and unbinds
 * them together.
 */
public abstract class BaseBoard {
    /**
     * The view this board is attached to.
     */
    protected View view;
    /**
     * Helper over {@link #view}.
     */
    protected BoardHelper boardHelper;

    void attach(View view) {
        this.view = view;
        this.boardHelper = new BoardHelper(view);
    }

    protected abstract void bind(Object data);

    protected abstract void unbind();

    /**
     * Called when the board leaves the screen, before it is unbound.
     */
    public void onHide() {
    }
}
