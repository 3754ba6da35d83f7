/*
 * Builds its content in code: a centred vertical column with the load-error message above a retry
 * button whose id is error_retry. The button passes this view to whichever OnRetryListener is set
 * at the moment of the tap.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nirvana.wa.keyboard.R;

/**
 * A failed load, with a button to try again.
 */
public class ErrorView extends LinearLayout {
    private OnRetryListener onRetryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.fun_load_error);
        addView(message);
        Button retry = new Button(context);
        retry.setId(R.id.error_retry);
        retry.setText(R.string.fun_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing. FunContentView.showError sets a
                // listener each time it shows the error.
                if (onRetryListener != null) {
                    onRetryListener.onRetry(ErrorView.this);
                }
            }
        });
        addView(retry);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        // Replaces the previous listener; passing null makes the button do nothing.
        onRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry(ErrorView errorView);
    }
}
