package com.bralerix.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose height is its width times a ratio.
 */
public class RatioTextView extends TextView {
    private float ratio;

    public RatioTextView(Context context) {
        super(context);
    }

    /**
     * 0 leaves the height to the text.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratio));
        }
    }
}
