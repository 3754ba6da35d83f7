package com.bralerix.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws views into bitmaps for their captures.
 */
public final class ViewCaptureManager {
    private static final ViewCaptureManager instance = new ViewCaptureManager();

    public static ViewCaptureManager getInstance() {
        return instance;
    }

    /**
     * Draws the laid-out view as it shows now and hands the picture to the capture.
     */
    public void capture(View view, ViewCapture capture) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        capture.onCaptured(bitmap);
    }
}
