/*
 * Shows the category's tab text in a new TextView, with default text style, centered in the tab
 * view.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.tab;

import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;

public class TextTabBoard extends TabBoard {
    @Override
    protected void bindTab(FunCategoryModel category) {
        TextView text = new TextView(view.getContext());
        text.setText(category.tab);
        addCentered(text);
    }
}
