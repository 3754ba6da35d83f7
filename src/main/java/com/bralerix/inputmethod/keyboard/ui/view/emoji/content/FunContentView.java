/*
 * Switches among four states by showing one child and hiding the other three. Every state method
 * goes through show, so the last call wins. All four ids must exist as children, since show looks
 * up each of them every time.
 */
package com.bralerix.inputmethod.keyboard.ui.view.emoji.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bralerix.inputmethod.keyboard.views.ErrorView;
import com.nirvana.wa.keyboard.R;

/**
 * Shows one of its children: the content (fun_content), a loading sign (fun_loading), an error
 * with retry (fun_error) or the empty text (fun_empty).
 */
public class FunContentView extends FrameLayout {

    public FunContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void show(int id) {
        for (int childId : new int[] {R.id.fun_content, R.id.fun_loading, R.id.fun_error,
                R.id.fun_empty}) {
            // GONE rather than INVISIBLE, so hidden children take no space in the frame.
            findViewById(childId).setVisibility(childId == id ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        show(R.id.fun_loading);
    }

    public void showContent() {
        show(R.id.fun_content);
    }

    public void showEmpty() {
        show(R.id.fun_empty);
    }

    public void showError(ErrorView.OnRetryListener listener) {
        ((ErrorView) findViewById(R.id.fun_error)).setOnRetryListener(listener);
        show(R.id.fun_error);
    }
}
