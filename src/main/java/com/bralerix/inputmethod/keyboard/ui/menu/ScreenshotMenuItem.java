/*
 * Function-menu item that captures the panel's root view when tapped, handing it to
 * ViewCaptureManager together with a ViewCapture built on the input method service.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.view.View;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.capture.ViewCapture;
import com.bralerix.capture.ViewCaptureManager;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;

public class ScreenshotMenuItem extends MenuItemBase {
    @Override
    public void bindEntry(EntryModel entry) {
        boardHelper.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View root = PanelManager.getRootView();
            // A view has no window token until it is attached to a window, so a tap while the root
            // is detached does nothing.
            if (root == null || root.getWindowToken() == null) return;
            ViewCapture viewCapture = new ViewCapture(LatinIME.getInstance(), root);
            ViewCaptureManager.getInstance().capture(root, viewCapture);
        }
    };
}
