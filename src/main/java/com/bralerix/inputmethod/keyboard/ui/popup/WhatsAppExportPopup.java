/*
 * Dialog that shows the progress of a WhatsApp media export run by the gallery loader.
 * onCreateView registers a listener on the loader and release removes it, so the two must pair.
 * onStart hides the action button and path, and shows a running message. onFinish shows the export
 * root folder and the button, and leaves edit mode. The dialog cannot be dismissed and swallows
 * the back key. Within this class, only the action button hides it.
 */
package com.bralerix.inputmethod.keyboard.ui.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nirvana.wa.keyboard.R;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.base.PopupBase;
import com.bralerix.whatsapp.WhatsAppFiles;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;

public class WhatsAppExportPopup extends PopupBase {
    private View actionButton;
    private TextView contentText;
    private TextView pathText;
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the popup registered as POPUP_DIALOG, the type this dialog is shown under.
            PanelManager.hidePopup(PopupType.POPUP_DIALOG);
            MediaUtils.exitEditMode();
        }
    };
    private WhatsAppGalleryLoader.GalleryListener exportListener = new WhatsAppGalleryLoader.GalleryListener() {
        @Override
        public void onStart() {
            actionButton.setVisibility(View.INVISIBLE);
            contentText.setText(R.string.whatsapp_export_running);
            // GONE rather than INVISIBLE, so the path line takes no space while the export runs.
            pathText.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(int total, int done) {

        }

        @Override
        public void onFinish() {
            pathText.setVisibility(View.VISIBLE);
            contentText.setText(R.string.whatsapp_export_finish);
            pathText.setText(WhatsAppFiles.getRootDir());
            actionButton.setVisibility(View.VISIBLE);
            // Edit mode is left here and again on the action button; both paths call exitEditMode.
            MediaUtils.exitEditMode();
        }

        @Override
        public void onLoaded() {
        }
    };

    @Override
    public View onCreateView(ViewGroup parent) {
        WhatsAppGalleryLoader loader =
                (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        // Registered each time the view is created; the listener touches views assigned only later
        // in this method, so callbacks that arrive after it returns find them set.
        loader.addListener(exportListener);
        LayoutInflater inflater = LayoutInflater.from(PanelManager.getContext());
        View rootView = inflater.inflate(R.layout.dialog_progress_layout, null);
        // Set by hand because inflating with a null parent drops the root's layout params;
        // MATCH_PARENT makes the dialog cover its host.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionButton = rootView.findViewById(R.id.action_button);
        contentText = rootView.findViewById(R.id.alert_content);
        pathText = rootView.findViewById(R.id.alert_path);
        actionButton.setOnClickListener(actionClickListener);
        return rootView;
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public void release() {
        WhatsAppGalleryLoader loader =
                (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
        loader.removeListener(exportListener);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the key without closing, so an export in progress cannot be left by pressing
        // back.
        return true;
    }
}
