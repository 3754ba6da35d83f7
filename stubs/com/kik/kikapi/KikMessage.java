/*
 * Stand-in for the Kik SDK (outside code that this build can't have): a message that the client
 * (KikClient) hands to the Kik app. Only the members the app calls.
 */
package com.kik.kikapi;

import android.content.Intent;

/**
 * A message for the Kik app, with the link shown where the app is missing.
 */
public abstract class KikMessage {
    private String fallbackUrl;
    private KikMessagePlatform platform;

    /**
     * Sets the link to the sending app's store page for that platform.
     */
    public void setFallbackUrl(String url, KikMessagePlatform platform) {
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

    public enum KikMessagePlatform {
        KIK_MESSAGE_PLATFORM_ANDROID
    }
}
