/*
 * Counts keyboard shows and sums their visible time, keeping both totals in preferences.
 * onKeyboardShown records a start time. onKeyboardHidden adds one show and the elapsed time, saves
 * both, and then tries to report. The totals start at -1 and are loaded from preferences on first
 * use.
 */
package com.android.inputmethod.latin.keyboardstats;

import android.app.AlarmManager;

import com.bralerix.IMEApplication;
import com.bralerix.analytics.EventParams;
import com.bralerix.inputmethod.logging.EventLogger;
import com.bralerix.util.PreferenceStore;

public class KeyboardShowTracker {

	/**
	 * -1 means not yet loaded. After a report this becomes 0, so the stored value is never read
	 * again.
	 */
	private static int showCount = -1;
	private static long showDuration = -1;
	private static long lastReportTime;

	private static long showStartTime;
	private static boolean showing;

	public static void onKeyboardShown() {
		showing = true;
		showStartTime = System.currentTimeMillis();
	}

	public static void onKeyboardHidden() {
		if (showing) {
			// update count
			if (showCount == -1) {
				showCount = PreferenceStore.getInt(IMEApplication.getInstance(),
						"sp_keyboard_show_count", 0) + 1;
			} else {
				showCount++;
			}
			saveShowCount();
			// update duration
			long duration = System.currentTimeMillis() - showStartTime;
			// A negative elapsed time, as after a clock change, is skipped, but the count has
			// already risen.
			if (duration >= 0) {
				if (showDuration == -1) {
					showDuration = duration
							+ PreferenceStore.getLong(IMEApplication.getInstance(),
									"sp_keyboard_show_duration", 0L);
				} else {
					showDuration += duration;
				}
				saveShowDuration();
			}
			showing = false;
		}
		reportShowStats();
	}

	private static void saveShowCount() {
		PreferenceStore.putInt(IMEApplication.getInstance(), "sp_keyboard_show_count", showCount);
	}

	private static void saveShowDuration() {
		PreferenceStore.putLong(IMEApplication.getInstance(), "sp_keyboard_show_duration",
				showDuration);
	}

	// Reports the accumulated stats at most once every four hours, then resets them.
	private static void reportShowStats() {
		// Nothing is sent while either total is unloaded (-1) or zero.
		if (showCount <= 0 || showDuration <= 0) {
			return;
		}

		long currentTime = System.currentTimeMillis();
		// The first report in a process goes out at once. The absolute difference treats a clock
		// set back by four hours as elapsed time too.
		if (lastReportTime == 0
				|| Math.abs(currentTime - lastReportTime) >= 4 * AlarmManager.INTERVAL_HOUR) {
			lastReportTime = currentTime;
			EventParams.Builder params = EventParams.create();
			params.put("show_time", String.valueOf(showCount));
			params.put("duration", String.valueOf(showDuration));
			EventLogger.logEvent(IMEApplication.getInstance(),
					"keyboard", "show_duration", "show", params);
			showCount = 0;
			showDuration = 0;
			saveShowCount();
			saveShowDuration();
		}
	}
}
