/*
 * Stand-in for the Kik SDK (outside code that this build can't have): the client that hands a
 * message to the Kik app in an intent built from the message's fields. Nothing more is sent.
 */
package com.kik.kikapi;

import android.app.Activity;
import android.content.Intent;

public class KikClient {
    private static final KikClient instance = new KikClient();

    public static KikClient getInstance() {
        return instance;
    }

    public void send(Activity activity, KikMessage message) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("kik.android");
        message.fill(intent);
        activity.startActivity(intent);
    }
}
