/*
 * Base class for the analytics trackers of each panel. Subclasses supply a track name and their
 * own item handling, and the shared show event is built from that name.
 */
package com.bralerix.inputmethod.keyboard.ui.stats;

import com.bralerix.IMEApplication;
import com.bralerix.analytics.AnalyticsTracker;
import com.bralerix.inputmethod.logging.EventLogger;

public abstract class FunTracker {
    public void onSelected(int index) {
        // do nothing
    }

    public void onSelectedWithTag(int index, String tag) {
        // do nothing
    }

    public abstract void onItemEvent(int index, String tag, boolean isClick);

    public void trackShow() {
        EventLogger.logEvent(IMEApplication.getInstance(), getTrackName(), "show", "item");
        // The analytics event name is the track name plus "_show", for example
        // "keyboard_emoji_show".
        AnalyticsTracker.getInstance().track(getTrackName() + "_show", null, 2);
    }

    protected abstract String getTrackName();

    public abstract void onFinish();
}
