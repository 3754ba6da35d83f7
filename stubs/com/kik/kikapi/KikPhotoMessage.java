/*
 * Stand-in for the Kik SDK (outside code that this build can't have): a photo message.
 */
package com.kik.kikapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class KikPhotoMessage extends KikMessage {
    private final Bitmap photo;

    public KikPhotoMessage(Context context, Bitmap photo) {
        this.photo = photo;
    }

    @Override
    void fill(Intent intent) {
        super.fill(intent);
        intent.putExtra("type", "photo");
        intent.putExtra("photo", photo);
    }
}
