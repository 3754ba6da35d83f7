/*
 * Robolectric test of KeyboardShowTracker's show statistics. It resets the tracker's static fields
 * by reflection, drives shows and hides with real sleeps in between, and checks the reports logged
 * under the EventLogger tag and the totals kept in default shared preferences. One scenario covers
 * the first hide reporting at once, later hides only adding to the stored totals, a hide with no
 * show, and a new report after the last report time is moved four hours back.
 */
package com.android.inputmethod.latin.keyboardstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardShowTrackerTest {
    private SharedPreferences prefs;

    /** The tracker keeps its totals in static fields: start each test as a new process does. */
    public static void newProcess(long lastReportTime) throws Exception {
        // These names must match the tracker's private static fields exactly, or getDeclaredField
        // throws NoSuchFieldException.
        setStatic("showCount", -1);
        setStatic("showDuration", -1L);
        setStatic("lastReportTime", lastReportTime);
        setStatic("showing", false);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = KeyboardShowTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void showFor(long millis) throws InterruptedException {
        KeyboardShowTracker.onKeyboardShown();
        // A real sleep, because the tracker measures duration by the clock; that is why durations
        // below are checked as bounds, not exact values.
        Thread.sleep(millis);
        KeyboardShowTracker.onKeyboardHidden();
    }

    private static List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag("EventLogger");
    }

    @Before
    public void setUp() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        newProcess(0);
    }

    @Test
    public void firstHideReportsThenTotalsGrowUntilFourHoursPass() throws Exception {
        // Stored totals of 4 shows and 1000 ms are in place before the first hide of this process.
        prefs.edit().putInt("sp_keyboard_show_count", 4).putLong("sp_keyboard_show_duration", 1000)
                .apply();
        showFor(20);
        // The first hide of a process adds to the stored totals and reports them at once.
        assertEquals(1, reports().size());
        String report = reports().get(0).msg;
        assertTrue(report, report.startsWith("keyboard/show_duration/show ")
                && report.contains("show_time=5"));
        long duration = Long.parseLong(report.replaceAll(".*duration=(\\d+).*", "$1"));
        // The floor of 1020 is the stored 1000 plus the 20 ms slept; the extra 5000 allows for
        // slow scheduling.
        assertTrue(report, duration >= 1020 && duration < 1020 + 5000);
        // Once reported, the stored totals return to zero.
        assertEquals(0, prefs.getInt("sp_keyboard_show_count", -1));
        assertEquals(0L, prefs.getLong("sp_keyboard_show_duration", -1));

        showFor(20);
        showFor(20);
        assertEquals(1, reports().size());
        // Two shows since the report stay stored and unreported, because four hours have not
        // passed.
        assertEquals(2, prefs.getInt("sp_keyboard_show_count", -1));
        assertTrue(prefs.getLong("sp_keyboard_show_duration", -1) >= 40);

        // A hide without a show adds nothing.
        KeyboardShowTracker.onKeyboardHidden();
        assertEquals(2, prefs.getInt("sp_keyboard_show_count", -1));

        // Moves the last report four hours into the past so the next hide is due to report.
        setStatic("lastReportTime", System.currentTimeMillis() - 4 * 3600_000L);
        showFor(20);
        assertEquals(2, reports().size());
        // 3 is the two stored shows plus this one; the unmatched hide added nothing.
        assertTrue(reports().get(1).msg.contains("show_time=3"));
    }
}
