package com.bralerix.inputmethod.keyboard.ui.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bralerix.inputmethod.logging.EventLogger;

/**
 * Offers each new text of the clipboard once.
 */
public final class ClipboardUtil {
    private static String lastShownClip;

    /**
     * The clipboard's text when it is not empty and has not been offered yet, else null.
     */
    public static String getNewClip(Context context) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return TextUtils.isEmpty(text) || text.toString().equals(lastShownClip)
                ? null : text.toString();
    }

    public static void onClipShown(Context context, String text) {
        lastShownClip = text;
        EventLogger.logEvent(context, "clipboard", "paste_tip", "show");
    }

    /**
     * @param shownTime the elapsedRealtime when the clip was offered
     */
    public static void onPasteClicked(Context context, String text, long shownTime) {
        EventLogger.logEvent(context, "clipboard", "paste_tip", "click", "time",
                String.valueOf(SystemClock.elapsedRealtime() - shownTime));
    }
}
