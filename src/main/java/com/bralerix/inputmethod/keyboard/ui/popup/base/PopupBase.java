package com.bralerix.inputmethod.keyboard.ui.popup.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that PanelManager lays over the keyboard panel. A new popup gets onReadArguments,
 * onCreateView, onShow and scheduleAutoHide; showing it again while it is shown gives
 * onNewArguments, onShow, cancelAutoHide and scheduleAutoHide; hiding it gives cancelAutoHide and
 * release.
 */
public abstract class PopupBase {

    public abstract View onCreateView(ViewGroup parent);

    /**
     * @param args the intent the popup was shown with, or null
     */
    public void onReadArguments(Intent args) {
    }

    public void onNewArguments(Intent args) {
    }

    public void onShow() {
    }

    public void scheduleAutoHide() {
    }

    public void cancelAutoHide() {
    }

    /**
     * @return true when the popup handled Back itself
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Whether Back closes the popup when onBackPressed leaves it unhandled.
     */
    public boolean isDismissible() {
        return false;
    }

    public void release() {
    }
}
