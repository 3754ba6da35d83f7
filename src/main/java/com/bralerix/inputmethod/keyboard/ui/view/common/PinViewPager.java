/*
 * Turns off swipe paging by refusing touch events while scrollEnabled is false; both touch hooks
 * check the flag before the pager's own handling.
 */
package com.bralerix.inputmethod.keyboard.ui.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, pinning the current page.
 */
public class PinViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes like a plain ViewPager until setScrollEnable(false) is
     * called.
     */
    private boolean scrollEnabled = true;

    public PinViewPager(Context context) {
        super(context);
    }

    public PinViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the flag false, short-circuit skips the super call, so the pager neither takes the
        // gesture from its children nor starts a drag.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
