/*
 * Records analytics for the emoji panel. trackShow starts a session and resets the counters,
 * onItemEvent logs and counts each category click or slide, and onFinish logs the session length
 * together with that count. Sticker sends and the style tip are logged by their own methods, apart
 * from the session.
 */
package com.bralerix.inputmethod.keyboard.ui.stats;

import android.os.SystemClock;

import com.bralerix.IMEApplication;
import com.bralerix.analytics.EventParams;
import com.bralerix.analytics.AnalyticsTracker;
import com.bralerix.inputmethod.logging.EventLogger;
import com.bralerix.inputmethod.keyboard.manager.KeyboardSettings;

public class EmojiTracker extends FunTracker {
    private int slideCount;
    private long sessionStart;
    private long lastPressTime;
    private long firstPageTime;

    @Override
    protected String getTrackName() {
        return "keyboard_emoji";
    }

    @Override
    public void onItemEvent(int index, String tag, boolean isClick) {
        // Clicks are counted as well as slides, so slide_count in onFinish is the total number of
        // item events since trackShow.
        ++slideCount;
        EventParams.Builder builder = EventParams.create();
        builder.put("type", isClick ? "click" : "slide");
        builder.put("i", String.valueOf(index));
        // The recent-sticker flag is added only for index 0, and only when that setting is on.
        if (index == 0 && KeyboardSettings.isRecentStickerEnabled(IMEApplication.getInstance())) {
            builder.put("emoji_recent_sticker", "1");
        }
        EventLogger.logEvent(
                IMEApplication.getInstance(), "keyboard_emoji", "category", "item", builder);

        if (index == 0) {
            firstPageTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void trackShow() {
        super.trackShow();

        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the session
        // length.
        sessionStart = SystemClock.elapsedRealtime();
        lastPressTime = 0;
        slideCount = 0;
    }

    public void trackStickerSend(int pos, String tag) {
        EventParams.Builder builder = EventParams.create();
        builder.put("from", "sticker_cg");
        builder.put("input", tag);
        builder.put("i", String.valueOf(pos));
        builder.put("tag", tag);
        EventLogger.logEvent(IMEApplication.getInstance(), "keyboard_sticker", "online_send",
                "item", builder);

        // The tag fills both the input and the tag parameters. The same parameters go to both the
        // event log and the analytics tracker.
        AnalyticsTracker.getInstance().track("keyboard_sticker_online_send", builder.build(),
                2);
    }

    @Override
    public void onFinish() {
        long sessionEnd = SystemClock.elapsedRealtime();
        EventParams.Builder builder = EventParams.create();
        // Session length in milliseconds: a panel shown at 10000 and finished at 25000 gives
        // "15000". If trackShow was never called, sessionStart is 0 and the value is the whole
        // time since boot.
        builder.put("SessionTime", String.valueOf(sessionEnd - sessionStart));
        builder.put("slide_count", String.valueOf(slideCount));
        EventLogger.logEvent(
                IMEApplication.getInstance(), "keyboard_emoji", "emoji_stay_time", "item", builder);
    }

    public void trackStyleTip() {
        EventLogger.logEvent(
                IMEApplication.getInstance(), "keyboard_emoji", "emoji_style_tip", "show");
    }
}
