/*
 * Records analytics for the emoticon panel. Category clicks and sent emoticons are logged, while
 * slides and the end of a session record nothing.
 */
package com.bralerix.inputmethod.keyboard.ui.stats;

import com.bralerix.IMEApplication;
import com.bralerix.analytics.EventParams;
import com.bralerix.analytics.AnalyticsTracker;
import com.bralerix.inputmethod.logging.EventLogger;
import com.bralerix.inputmethod.keyboard.ui.model.fun.FunItemModel;

public class EmoticonTracker extends FunTracker {

    @Override
    protected String getTrackName() {
        return "keyboard_emoticon";
    }

    @Override
    public void onItemEvent(int index, String tag, boolean isClick) {
        // Slides (isClick false) are ignored.
        if (isClick) {
            EventParams.Builder builder = EventParams.create();
            builder.put("i", String.valueOf(index));
            builder.put("tag", tag);
            EventLogger.logEvent(
                    IMEApplication.getInstance(), "emoticon", "category", "item", builder);
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * The item's text is logged as content to both the event log and the analytics tracker.
     */
    public void trackSend(FunItemModel model) {
        String value = model.dataItem.getString();
        EventLogger.logEvent(IMEApplication.getInstance(),
                "keyboard_emoticon", "send", "item", "content", value);

        EventParams.Builder builder = EventParams.create();
        builder.put("content", value);
        AnalyticsTracker.getInstance().track("keyboard_emoticon_send",
                builder.build(), 2);
    }
}
