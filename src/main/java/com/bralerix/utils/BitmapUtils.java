/*
 * Turns a drawable resource into a one-colour silhouette: the decoded image is drawn onto a blank
 * bitmap of the same size through a SRC_IN colour filter, so the colour appears only where the
 * source has alpha.
 */
package com.bralerix.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class BitmapUtils {
    /**
     * Decodes the image resource and paints its shape in one colour, keeping its transparency.
     */
    public static Bitmap createColoredBitmap(Resources res, int id, int color) {
        Bitmap source = BitmapFactory.decodeResource(res, id);
        // ARGB_8888 keeps an alpha channel whatever the source's config, so the source's
        // transparency carries over to the result.
        Bitmap colored = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN multiplies the filter colour by each source pixel's alpha: a transparent pixel
        // stays transparent, and a half-transparent one gets the colour at half alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(colored).drawBitmap(source, 0, 0, paint);
        return colored;
    }
}
