package com.bralerix.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bralerix.utils.ErrorLogger;
import com.bralerix.whatsapp.WhatsAppFiles;
import com.nirvana.wa.keyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One screenshot of a view: saved as a PNG file in the app's folder, and its place told in a
 * toast.
 */
public class ViewCapture {
    private final Context context;

    /**
     * @param view the view captured; ViewCaptureManager draws it
     */
    public ViewCapture(Context context, View view) {
        this.context = context;
    }

    /**
     * Saves the view's picture.
     */
    void onCaptured(Bitmap bitmap) {
        File file = new File(WhatsAppFiles.getRootDir(),
                "Screenshot_" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(context, context.getString(R.string.screenshot_saved, file.getPath()),
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            ErrorLogger.logException("screenshot not saved", e);
            Toast.makeText(context, R.string.screenshot_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
