package com.bralerix.inputmethod.keyboard.ui.board.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one view and the boards attached to it or to its children, and binds them together.
 */
public class BoardItemHolder {
    private final View view;
    private final List<BaseBoard> boards = new ArrayList<>();
    private boolean bound;
    private Object data;

    public BoardItemHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public BoardItemHolder attachBoard(BaseBoard board) {
        board.attach(view);
        boards.add(board);
        return this;
    }

    /**
     * Attaches the board to the child view with that id.
     */
    public BoardItemHolder attachBoard(int viewId, BaseBoard board) {
        board.attach(view.findViewById(viewId));
        boards.add(board);
        return this;
    }

    /**
     * Binds every board to the data, unbinding what was bound before.
     */
    public void bind(Object data) {
        unbind();
        this.data = data;
        for (BaseBoard board : boards) {
            board.bind(data);
        }
        bound = true;
    }

    /**
     * Binds the boards to the last data again if they were unbound since.
     */
    public void rebind() {
        if (!bound) {
            bind(data);
        }
    }

    public void unbind() {
        if (bound) {
            bound = false;
            for (BaseBoard board : boards) {
                board.unbind();
            }
        }
    }
}
