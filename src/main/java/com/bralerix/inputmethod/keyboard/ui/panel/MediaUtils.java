package com.bralerix.inputmethod.keyboard.ui.panel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * State of the WhatsApp gallery, and sending its files.
 */
public final class MediaUtils {
    /** The type of the gallery page shown. */
    public static GalleryModel.Type currentType = GalleryModel.Type.IMAGE;
    /** In edit mode, taps select items for export. */
    public static boolean isEditMode;

    public static void exitEditMode() {
        isEditMode = false;
        EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.POPUP_GALLERY_OUT_EDIT));
    }

    /**
     * Three items fill the width of the screen.
     */
    public static int getItemSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    /**
     * Shares the file to WhatsApp through the app's FileProvider.
     */
    public static void sendMedia(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(path));
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage("com.whatsapp")
                .setType(type == null ? "*/*" : type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
