/*
 * Robolectric tests of the strip above the keys: the sliding function menu, its five entries
 * (send, gallery, screenshot, theme, rate), the voice entry, the clipboard paste offer and the
 * fixed text keys. Each test builds its own KeyboardHarness for a text editor and taps views
 * through it. It then checks what resulted: the typed text, started intents, toasts, log lines,
 * view visibility or files written.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.EntryViewFactory;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.ui.activity.NavigationActivity;
import com.bralerix.whatsapp.WhatsAppFiles;
import com.nirvana.wa.keyboard.KeyboardHarness;
import com.nirvana.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunctionMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Taps the function menu's entry at that position: send, gallery, screenshot, theme, rate. */
    private static void tapEntry(KeyboardHarness keyboard, int position) {
        ((ViewGroup) keyboard.find(R.id.menu_root)).getChildAt(position).performClick();
        KeyboardHarness.idle();
    }

    private static Intent nextStartedActivity() {
        // Takes the next unread started intent from Robolectric's queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void switchSlidesTheEntriesInAndOut() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        View menuRoot = keyboard.find(R.id.menu_root);
        View items = keyboard.find(R.id.item_container);
        // Collapsed, the menu root is shifted right by five entry widths, one for each entry.
        float collapsed = 5 * context.getResources().getDimensionPixelSize(R.dimen.function_menu_item_width);
        assertEquals(collapsed, menuRoot.getTranslationX(), 0);

        // The switch slides the root to 0 within 500 ms, hides the entry container and shows the
        // switch's on icon fully opaque.
        keyboard.find(R.id.menu_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, menuRoot.getTranslationX(), 0);
        assertEquals(View.INVISIBLE, items.getVisibility());
        assertEquals(1f, keyboard.find(R.id.menu_switch_on).getAlpha(), 0);

        // Tapping the strip slides the root back and shows the entries again.
        keyboard.find(R.id.keyboard_strip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(collapsed, menuRoot.getTranslationX(), 0);
        assertEquals(View.VISIBLE, items.getVisibility());

        keyboard.find(R.id.menu_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the menu is opened once more, a FUNCTION_MENU_HIDE event collapses it at once: the
        // checks follow with no looper time.
        EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.FUNCTION_MENU_HIDE, false));
        assertEquals(collapsed, menuRoot.getTranslationX(), 0);
        assertEquals(View.VISIBLE, items.getVisibility());
    }

    @Test
    public void sendShowsTheGalleryBoardAndGalleryOpensThePopup() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // The gallery entry opens the gallery popup on its first page.
        tapEntry(keyboard, 1);
        ViewGroup popups = keyboard.find(R.id.popup_area);
        assertEquals(1, popups.getChildCount());
        assertEquals(0, ((android.support.v4.view.ViewPager) popups.findViewById(R.id.gallery_viewpager)).getCurrentItem());

        // The send entry shows the gallery board.
        tapEntry(keyboard, 0);
        assertNotNull(PanelManager.getBoard(PopupType.BOARD_GALLERY));
        keyboard.find(R.id.tab_video);
    }

    @Test
    public void screenshotWritesThePanelAsPng() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        tapEntry(keyboard, 2);
        // The screenshot is the only file in the WhatsApp root folder: named Screenshot_, digits
        // and .png, and not empty. The toast names its path.
        File[] shots = new File(WhatsAppFiles.getRootDir()).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("Screenshot_\\d+\\.png") && shots[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(shots[0].getPath()));
    }

    @Test
    public void themeHidesTheKeyboardAndOpensTheAppScreen() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Theme hides the input view and opens the app's navigation screen, tagged as coming from
        // the theme shortcut, and logs an event under EventLogger.
        tapEntry(keyboard, 3);
        assertFalse(keyboard.ime.isInputViewShown());
        Intent intent = nextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("from_third", false));
        assertEquals("theme_shortcut", intent.getStringExtra("from"));
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream()
                .anyMatch(log -> log.msg.startsWith("plugin_tab/theme_shortcut/item")));

        // Rate opens the market page for the keyboard's own package.
        tapEntry(keyboard, 4);
        intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.nirvana.wa.keyboard", intent.getDataString());
    }

    @Test
    public void voiceEntryShowsWithARecognizerAndTypesItsResult() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // A voice entry is built and bound on its own; with no recognition service installed it
        // starts GONE.
        EntryModel entry = new EntryModel(EntryModel.EntryType.MENU_VOICE, R.drawable.menu_send);
        View voice = EntryViewFactory.createEntryView(entry, keyboard.ime);
        BoardItemHolder holder = EntryViewFactory.bindEntry(voice, entry);
        assertEquals(View.GONE, voice.getVisibility());

        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        // Registering a service that answers the RecognitionService intent, then posting
        // KEYBOARD_REFRESH, makes the entry check again and show.
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(context.getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.KEYBOARD_REFRESH));
        assertEquals(View.VISIBLE, voice.getVisibility());

        // A tap starts recognition; of the two candidates returned, only the first is typed.
        voice.performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("hello there", "hello their")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("hello there", keyboard.text());
        holder.unbind();
    }

    @Test
    public void newClipIsOfferedOnceAndTappingTypesIt() {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copy", "copied text"));
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        assertEquals(View.GONE, keyboard.find(R.id.menu_area).getVisibility());
        assertEquals("copied text", ((TextView) keyboard.find(R.id.paste_content)).getText().toString());

        // Pasting types the clip, brings the menu area back and logs keyboard_paste first under
        // AnalyticsTracker.
        keyboard.find(R.id.paste_button).performClick();
        assertEquals("copied text", keyboard.text());
        assertEquals(View.VISIBLE, keyboard.find(R.id.menu_area).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg.startsWith("keyboard_paste"));

        // A new keyboard with the same clip hides the paste container, so a clip is offered only
        // once.
        keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        assertEquals(View.GONE, keyboard.find(R.id.paste_container).getVisibility());
    }

    @Test
    public void textKeysTypeTheirText() {
        KeyboardHarness keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Each text key types its fixed text: the laugh key's emoji, then OK.
        keyboard.find(R.id.text_key_laugh).performClick();
        keyboard.find(R.id.text_key_ok).performClick();
        assertEquals("\uD83D\uDE02OK", keyboard.text());
    }
}
