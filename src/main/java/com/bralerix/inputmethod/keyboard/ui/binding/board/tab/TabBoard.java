/*
 * Base for the boards that fill a category tab: bind casts its data to FunCategoryModel and hands
 * it to bindTab. Subclasses add their content with addCentered, which needs the tab's view to be a
 * ViewGroup and centers through FrameLayout layout params.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.tab;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;

/**
 * Shows a category in its tab.
 */
abstract class TabBoard extends BaseBoard {

    @Override
    protected void bind(Object data) {
        bindTab((FunCategoryModel) data);
    }

    protected abstract void bindTab(FunCategoryModel category);

    /**
     * Puts the view in the middle of the tab.
     */
    protected void addCentered(View child) {
        ((ViewGroup) view).addView(child, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    @Override
    protected void unbind() {
    }
}
