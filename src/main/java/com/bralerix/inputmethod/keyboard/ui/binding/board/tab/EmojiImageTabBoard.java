/*
 * Renders the category's tab text into a square bitmap and adds it, centered, to the tab as an
 * image.
 */
package com.bralerix.inputmethod.keyboard.ui.binding.board.tab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.model.fun.FunCategoryModel;
import com.bralerix.utils.DisplayUtils;

/**
 * Draws the category's emoji into an image.
 */
public class EmojiImageTabBoard extends TabBoard {
    @Override
    protected void bindTab(FunCategoryModel category) {
        int size = DisplayUtils.dpToPx(view.getContext(), 24);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text fills 80% of the square; for a 72 px square the text size is 57.6 px.
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their average from the middle
        // puts the glyphs' vertical center at the bitmap's center.
        new Canvas(bitmap).drawText(category.tab, size / 2f,
                size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        ImageView image = new ImageView(view.getContext());
        image.setImageBitmap(bitmap);
        image.setContentDescription(category.tab);
        addCentered(image);
    }
}
