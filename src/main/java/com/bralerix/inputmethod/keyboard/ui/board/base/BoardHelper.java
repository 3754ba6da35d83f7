/*
 * Wraps one view with chainable calls that cast it to the needed widget type, so a call throws
 * ClassCastException when the view is of another type. id looks up a child and wraps it. If no
 * child has that id, the new helper wraps null and its calls throw NullPointerException.
 */
package com.bralerix.inputmethod.keyboard.ui.board.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Short calls on one view. {@link #id(int)} gives a new helper for a child view, so the helper a
 * board holds keeps targeting the board's own view.
 */
public class BoardHelper {
    private final View view;

    public BoardHelper(View view) {
        this.view = view;
    }

    public BoardHelper id(int viewId) {
        return new BoardHelper(view.findViewById(viewId));
    }

    public Context getContext() {
        return view.getContext();
    }

    public View getView() {
        return view;
    }

    public ViewPager getViewPager() {
        return (ViewPager) view;
    }

    public ImageButton getImageButton() {
        return (ImageButton) view;
    }

    public TextView getTextView() {
        return (TextView) view;
    }

    public BoardHelper image(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
        return this;
    }

    public BoardHelper image(Drawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
        return this;
    }

    public BoardHelper imageResource(int resId) {
        ((ImageView) view).setImageResource(resId);
        return this;
    }

    /**
     * Makes the view a square of that many pixels.
     */
    public BoardHelper size(int pixels) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that is not yet in a layout has no params, so plain params are made here and then
        // attached by setLayoutParams.
        if (params == null) {
            params = new ViewGroup.LayoutParams(pixels, pixels);
        }
        // Existing params are kept with their subclass fields, such as margins, and only width and
        // height change.
        params.width = pixels;
        params.height = pixels;
        view.setLayoutParams(params);
        return this;
    }

    public BoardHelper backgroundColorId(int colorId) {
        // Takes a color resource id and resolves it, while setTextColor below takes a color value.
        view.setBackgroundColor(view.getContext().getResources().getColor(colorId));
        return this;
    }

    public BoardHelper setText(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public BoardHelper setTextColor(int color) {
        ((TextView) view).setTextColor(color);
        return this;
    }

    public BoardHelper setTypeface(Typeface typeface) {
        ((TextView) view).setTypeface(typeface);
        return this;
    }

    public BoardHelper setOnClickListener(View.OnClickListener listener) {
        // Passing null removes the click listener.
        view.setOnClickListener(listener);
        return this;
    }

    public BoardHelper setOnLongClickListener(View.OnLongClickListener listener) {
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public BoardHelper visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }
}
