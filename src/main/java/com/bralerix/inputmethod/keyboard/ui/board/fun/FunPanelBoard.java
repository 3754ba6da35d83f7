/*
 * Builds the fun panel when bound: it creates the default fun models, adds a bottom button for
 * each model, sets up the back and refresh icons, and shows the first model's content. Each shown
 * type gets a new FunBoard in a new BoardItemHolder over the content view. showType first hides
 * and unbinds the previous one, so at most one FunBoard is bound at a time. The container view is
 * given the current FunBoard as its content listener.
 */
package com.bralerix.inputmethod.keyboard.ui.board.fun;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunContentModel;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunModel;
import com.bralerix.inputmethod.keyboard.ui.panel.FunViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.view.emoji.FunContainerView;
import com.nirvana.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fun panel (PopupType.BOARD_FUN): the content of one fun type in a FunBoard, and a bottom
 * bar with a button for each type, the way back to the keyboard and refresh.
 */
public class FunPanelBoard extends BaseBoard {
    private final List<BoardItemHolder> buttons = new ArrayList<>();
    private List<FunModel> models;
    private FunBoard funBoard;
    private BoardItemHolder contentHolder;

    @Override
    protected void bind(Object data) {
        ViewGroup types = (ViewGroup) boardHelper.id(R.id.fun_bottom_types).getView();
        // showType pairs child i of the bottom bar with models.get(i), so it relies on the bar
        // holding just these buttons, in this order.
        models = FunViewFactory.createDefaultFunModels();
        for (FunModel model : models) {
            View button = FunViewFactory.createBottomButton(model, boardHelper.getContext());
            types.addView(button);
            buttons.add(FunViewFactory.bindFunView(button, model));
        }
        ImageButton back = boardHelper.id(R.id.fun_back_to_keyboard).getImageButton();
        FunViewFactory.applyIcon(boardHelper.getContext(), back, R.drawable.ic_board_gallery_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManager.showBoard(PopupType.BOARD_INPUT);
            }
        });
        FunViewFactory.applyIcon(boardHelper.getContext(),
                boardHelper.id(R.id.fun_refresh).getImageButton(), R.drawable.fun_refresh);
        // The first default model must be a FunContentModel, and an empty model list throws
        // IndexOutOfBoundsException here.
        showType((FunContentModel) models.get(0));
    }

    /**
     * Shows the type's content in a new FunBoard, in place of the type shown before.
     */
    public void showType(FunContentModel model) {
        hideType();
        ViewGroup types = (ViewGroup) boardHelper.id(R.id.fun_bottom_types).getView();
        for (int i = 0; i < models.size(); i++) {
            // Models are compared by identity, so only the same instance from models marks its
            // button selected.
            types.getChildAt(i).setSelected(models.get(i) == model);
        }
        if (model.getTracker() != null) {
            model.getTracker().trackShow();
        }
        funBoard = new FunBoard();
        ((FunContainerView) view).setContentListener(funBoard);
        contentHolder = new BoardItemHolder(boardHelper.id(R.id.fun_content_view).getView())
                .attachBoard(funBoard);
        contentHolder.bind(model);
    }

    private void hideType() {
        if (funBoard != null) {
            funBoard.onHide();
            contentHolder.unbind();
            // Clearing funBoard makes a second hideType, for example onHide followed by unbind, do
            // nothing.
            funBoard = null;
        }
    }

    @Override
    public void onHide() {
        hideType();
    }

    @Override
    protected void unbind() {
        hideType();
        for (BoardItemHolder button : buttons) {
            button.unbind();
        }
        // Clearing the list means a later bind starts with a fresh set of button holders.
        buttons.clear();
    }
}
