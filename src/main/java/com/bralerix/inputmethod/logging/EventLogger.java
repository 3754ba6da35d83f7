package com.bralerix.inputmethod.logging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.analytics.EventParams;

/**
 * Logs the app's usage events. Each event is written to the Android log under the tag
 * "EventLogger" as "category/action/label" followed by its fields.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(Context context, String category, String action, String label) {
        log(category, action, label, new Bundle());
    }

    public static void logEvent(Context context, String category, String action, String label,
            String key, String value) {
        logEvent(context, category, action, label, EventParams.create().put(key, value));
    }

    public static void logEvent(Context context, String category, String action, String label,
            EventParams.Builder params) {
        log(category, action, label, params.build());
    }

    private static void log(String category, String action, String label, Bundle fields) {
        Log.i(TAG, category + "/" + action + "/" + label + " " + fields);
    }
}
