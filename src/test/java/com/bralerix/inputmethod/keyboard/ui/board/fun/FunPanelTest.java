/*
 * Robolectric tests of the keyboard's fun panel, driven through a KeyboardHarness. They cover
 * opening the panel, switching between its emoji, GIF and emoticon types, typing emoji and
 * emoticons, and leaving the panel, with events checked in the log. The GIF tests write small GIF
 * files into the app's files directory and serve them with a local GifService whose address goes
 * into the gif_service_url preference. They poll with await while background loads finish, idling
 * the harness between polls. tearDown stops any service a test started.
 */
package com.bralerix.inputmethod.keyboard.ui.board.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.gif.GifResourceLoadTask;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.nirvana.wa.keyboard.KeyboardHarness;
import com.nirvana.wa.keyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.gif.GifService;

@RunWith(RobolectricTestRunner.class)
public class FunPanelTest {
    /**
     * The bytes every test GIF starts with; writeGif appends zero bytes after them, so same-named
     * files can differ in content and checksum.
     */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';'};
    private final Context context = RuntimeEnvironment.getApplication();
    private KeyboardHarness keyboard;
    private GifService service;
    private File gifs;

    @Before
    public void setUp() {
        keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        gifs = new File(context.getFilesDir(), "gifs");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.stop();
        }
    }

    private static void settle() {
        // Runs main-looper tasks due within the next 300 ms of simulated time, so posted and
        // short-delayed work settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the harness between tries so
        // callbacks from background loads can run. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            KeyboardHarness.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void openPanel() {
        keyboard.tap("\u263a");
        settle();
    }

    /** Shows the type of that bottom button: 0 emoji, 1 GIF, 2 emoticons. */
    private void showType(int button) {
        ((ViewGroup) keyboard.find(R.id.fun_bottom_types)).getChildAt(button).performClick();
        settle();
    }

    private ViewPager pager() {
        return keyboard.find(R.id.fun_content_view_pager);
    }

    /** Selects the page and returns its list: the page the pager has scrolled to. */
    private RecyclerView page(int position) {
        // false skips the scroll animation.
        pager().setCurrentItem(position, false);
        settle();
        for (int i = 0; i < pager().getChildCount(); i++) {
            View page = pager().getChildAt(i);
            // The pager also keeps neighbouring pages as children; the current page is the child
            // whose left edge equals the scroll position.
            if (page.getLeft() == pager().getScrollX()) {
                return page.findViewById(R.id.fun_content);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void tapItem(RecyclerView list, int position) {
        // Throws if the holder is not laid out yet, which is why callers get the list through
        // page(), which settles first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }

    private void writeGif(String category, String name, int extraBytes) throws Exception {
        new File(gifs, category).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(new File(gifs, category), name))) {
            out.write(GIF);
            out.write(new byte[extraBytes]);
        }
    }

    private void pointGifServiceAt(int port) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("gif_service_url", "http://127.0.0.1:" + port + "/").apply();
    }

    @Test
    public void panelOpensOnPageOneWithATabAPageForEachCategory() {
        openPanel();
        // The emoji type opens on page 1, not 0, with eight pages and as many tabs, and the first
        // bottom button selected.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(8, pager().getAdapter().getCount());
        assertEquals(8, ((ViewGroup) keyboard.find(R.id.fun_content_tab)).getChildCount());
        assertTrue(((ViewGroup) keyboard.find(R.id.fun_bottom_types)).getChildAt(0).isSelected());

        showType(2);
        // The emoticon type has its own six pages, and the tabs follow.
        assertEquals(6, pager().getAdapter().getCount());
        assertEquals(6, ((ViewGroup) keyboard.find(R.id.fun_content_tab)).getChildCount());

        keyboard.find(R.id.fun_back_to_keyboard).performClick();
        settle();
        // Back on the keyboard, letters type again.
        keyboard.tap("q");
        assertEquals("q", keyboard.text());
    }

    @Test
    public void closingTheKeyboardLeavesThePanelAtOnce() {
        openPanel();
        // Hiding the window logs the page leave, the panel hide and the stay time without any
        // settling, and the input board stays registered.
        keyboard.ime.hideWindow();
        assertTrue(logged("EventLogger", "fun_emoji/page_leave/item"));
        assertTrue(logged("EventLogger", "fun_emoji/hide/item"));
        assertTrue(logged("EventLogger", "keyboard_emoji/emoji_stay_time/item"));
        assertNotNull(PanelManager.getBoard(PopupType.BOARD_INPUT));
    }

    @Test
    public void tappedEmojiIsTypedAndListedAsRecent() {
        openPanel();
        RecyclerView smileys = page(1);
        // The second item of page 1 types its emoji; tapping it again from the recent list on page
        // 0 types it a second time.
        tapItem(smileys, 1);
        assertEquals("\uD83D\uDE03", keyboard.text());
        RecyclerView recent = page(0);
        assertEquals(1, recent.getAdapter().getItemCount());
        tapItem(recent, 0);
        assertEquals("\uD83D\uDE03\uD83D\uDE03", keyboard.text());
        assertTrue(logged("EventLogger", "keyboard_emoji/category/item"));
    }

    @Test
    public void tappedEmoticonIsTypedAndTracked() {
        openPanel();
        showType(2);
        tapItem(page(1), 0);
        assertEquals("(^_^)", keyboard.text());
        assertTrue(logged("EventLogger", "keyboard_emoticon/send/item"));
        assertTrue(logged("AnalyticsTracker", "keyboard_emoticon_send"));
    }

    @Test
    public void gifsLoadFromTheServiceAndAreSentAfterTheirChecksum() throws Exception {
        writeGif("funny", "a.gif", 0);
        writeGif("funny", "b.gif", 1);
        int port;
        // Binding port 0 picks a free port, which is then closed, so the panel first points at a
        // port with nothing listening and shows its error view.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        pointGifServiceAt(port);
        openPanel();
        showType(1);
        await(() -> keyboard.find(R.id.fun_error).getVisibility() == View.VISIBLE);

        // Starting the service on that port lets the retry succeed.
        service = new GifService(gifs, port);
        keyboard.find(R.id.error_retry).performClick();
        // Two pages for the one funny category; its files show on page 1.
        await(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 2);
        await(() -> page(1).getAdapter().getItemCount() == 2);

        tapItem(page(1), 0);
        // Sending starts the activity only after the file is fetched and checked, so the test
        // polls for it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/gif", sent.getType());

        // A file that changed since the list was made does not pass its checksum.
        writeGif("funny", "b.gif", 2);
        tapItem(page(1), 1);
        await(() -> "Loading failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A load with no callback still ends with its toast.
        int toasts = ShadowToast.shownToastCount();
        // Starts a load directly with a null callback and the checksum "0", which the file's hex
        // digest cannot equal.
        GifResourceLoadTask.startLoad(context, service.getBaseUrl() + "files/funny/b.gif", "0", null);
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
    }

    @Test
    public void refreshReloadsThePageAndHidingLogsLeaveAndHide() throws Exception {
        writeGif("funny", "a.gif", 0);
        // Port 0 lets the service choose its own port; getBaseUrl gives the address to store.
        service = new GifService(gifs, 0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("gif_service_url", service.getBaseUrl()).apply();
        openPanel();
        showType(1);
        await(() -> pager().getAdapter() != null && pager().getAdapter().getCount() == 2);
        await(() -> page(1).getAdapter().getItemCount() == 1);
        // A file added after loading appears only after refresh.
        writeGif("funny", "b.gif", 0);
        keyboard.find(R.id.fun_refresh).performClick();
        await(() -> page(1).getAdapter().getItemCount() == 2);
        assertTrue(logged("EventLogger", "fun_gif/refresh/item"));

        showType(0);
        // Leaving from the emoji type logs the same leave, hide and stay-time events as hiding the
        // window.
        keyboard.find(R.id.fun_back_to_keyboard).performClick();
        assertTrue(logged("EventLogger", "fun_emoji/page_leave/item"));
        assertTrue(logged("EventLogger", "fun_emoji/hide/item"));
        assertTrue(logged("EventLogger", "keyboard_emoji/emoji_stay_time/item"));
    }
}
