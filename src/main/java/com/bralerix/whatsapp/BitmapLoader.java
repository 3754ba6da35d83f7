/*
 * Decodes image files and video frames into small Bitmaps for thumbnails, returning null when
 * decoding fails. decodeSampled first reads only the image bounds and then decodes with a sample
 * size that keeps the result near 256×256 pixels; getVideoThumbnail scales a video frame to
 * 256×256.
 */
package com.bralerix.whatsapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class BitmapLoader {
    /**
     * Example: initialSize 3 becomes 4 and initialSize 10 becomes 16, so the sample size never
     * falls below what computeSampleSize asked for.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        // Small sizes are rounded up to a power of two, larger ones up to a multiple of 8.
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Example: (10 + 7) / 8 * 8 = 17 / 8 * 8 = 2 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public static Bitmap decodeImage(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            // Example: a 1024×768 image with a 65536-pixel limit gives sqrt(786432 / 65536) =
            // sqrt(12) ≈ 3.46, which rounds up to 4, so the decode is 256×192.
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int sideLength;
        if (minSideLength == -1) {
            sideLength = 128;
        } else {
            sideLength = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // With a pixel limit set and minSideLength -1, neither branch changes initialSize, so the
        // pixel limit alone decides.
        if (sideLength >= initialSize) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = sideLength;
            }
        }
        return initialSize;
    }

    public static Bitmap decodeSampled(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and allocates no pixels;
            // computeSampleSize needs those values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // -1 turns off the side-length rule, so only the 256*256 pixel cap applies.
            options.inSampleSize = calculateSampleSize(options, -1, 256 * 256);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            // If this step throws, the error is swallowed and the unscaled frame from the line
            // above is returned.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 256, 256,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Throwable e) {
            //ignore
        }
        return bitmap;
    }
}
