/*
 * Stand-in for the Kik SDK (outside code that this build can't have): a message that the client
 * (a_2) hands to the Kik app. Only the members the app calls, under the names it calls them.
 */
package com.kik.kikapi;

import android.content.Intent;

/**
 * A message for the Kik app, with the link shown where the app is missing.
 */
public abstract class c {
    private String fallbackUrl;
    private a_2 platform;

    /**
     * Sets the link to the sending app's store page for that platform.
     */
    public void a(String url, a_2 platform) {
        this.fallbackUrl = url;
        this.platform = platform;
    }

    /**
     * Puts the message's fields into the intent that goes to the Kik app.
     */
    void fill(Intent intent) {
        intent.putExtra("fallback_url", fallbackUrl);
        intent.putExtra("platform", platform == null ? null : platform.name());
    }

    public enum a_2 {
        KIK_MESSAGE_PLATFORM_ANDROID
    }
}
