/*
 * Shows the category's tabIcon drawable resource in a new ImageView centered in the tab view.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.tab;

import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;

public class ResImageTabBoard extends TabBoard {
    @Override
    protected void bindTab(FunCategoryModel category) {
        ImageView image = new ImageView(view.getContext());
        image.setImageResource(category.tabIcon);
        addCentered(image);
    }
}
