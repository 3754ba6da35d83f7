package com.bralerix.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Counts named events. Each event is written to the Android log under the tag "AnalyticsTracker";
 * no analytics server is contacted.
 */
public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * @param params the event's fields, or null for none
     * @param priority how urgently the event is to be sent
     */
    public void track(String event, Bundle params, int priority) {
        Log.i(TAG, event + " " + (params == null ? "{}" : params.toString()) + " priority=" + priority);
    }

    public void logPaste() {
        track("keyboard_paste", null, 2);
    }
}
