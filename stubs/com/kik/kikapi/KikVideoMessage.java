/*
 * Stand-in for the Kik SDK (outside code that this build can't have): a video message with its
 * preview image and three options that the app switches on.
 */
package com.kik.kikapi;

import android.content.Context;
import android.content.Intent;

public class KikVideoMessage extends KikMessage {
    private final String videoUrl;
    private final String previewUrl;
    private boolean optionB, optionC, optionD;

    public KikVideoMessage(Context context, String videoUrl, String previewUrl) {
        this.videoUrl = videoUrl;
        this.previewUrl = previewUrl;
    }

    public void b(boolean on) {
        optionB = on;
    }

    public void c(boolean on) {
        optionC = on;
    }

    public void d(boolean on) {
        optionD = on;
    }

    @Override
    void fill(Intent intent) {
        super.fill(intent);
        intent.putExtra("type", "video");
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("preview_url", previewUrl);
        intent.putExtra("b", optionB);
        intent.putExtra("c", optionC);
        intent.putExtra("d", optionD);
    }
}
