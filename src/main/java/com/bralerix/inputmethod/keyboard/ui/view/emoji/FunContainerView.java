/*
 * Wires the refresh button, found by id once inflation finishes, to whatever ContentListener is
 * set at the moment of the tap. The listener may therefore be set before or after inflation.
 */
package com.bralerix.inputmethod.keyboard.ui.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nirvana.wa.keyboard.R;

/**
 * The fun panel: the content above a bottom bar whose refresh button asks the content listener
 * to refresh.
 */
public class FunContainerView extends LinearLayout {
    private ContentListener contentListener;

    public FunContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain fun_refresh, or findViewById returns null and this line
        // throws. A tap while no listener is set does nothing.
        findViewById(R.id.fun_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentListener != null) {
                    contentListener.onRefresh();
                }
            }
        });
    }

    public interface ContentListener {
        void onRefresh();
    }
}
