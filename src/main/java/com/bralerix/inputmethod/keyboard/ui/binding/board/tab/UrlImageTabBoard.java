package com.bralerix.inputmethod.keyboard.ui.binding.board.tab;

import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bumptech.glide.Glide;

/**
 * Loads the category's icon from its URL into the tab's image view.
 */
public class UrlImageTabBoard extends TabBoard {
    @Override
    protected void bindTab(FunCategoryModel category) {
        Glide.with(view.getContext()).load(category.tab).into((ImageView) view);
    }
}
