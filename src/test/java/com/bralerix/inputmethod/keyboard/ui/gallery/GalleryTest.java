/*
 * Robolectric tests of the WhatsApp media gallery: the board and popup, the full-screen viewer,
 * edit-mode selection, export and the loader's refresh rule. setUp seeds small media files under
 * the WhatsApp folder. Each test then opens the gallery through PanelManager or the function menu
 * and waits in loaded() for the loader's off-thread scan. It then drives views and checks the send
 * intents, the popup stack and the loader state. The helpers share the main looper's clock:
 * settle() advances it, grid() relies on it to finish page switches, and popup(n) indexes the
 * stacked popups.
 */
package com.bralerix.inputmethod.keyboard.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.MediaUtils;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.whatsapp.WhatsAppFiles;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;
import com.nirvana.wa.keyboard.KeyboardHarness;
import com.nirvana.wa.keyboard.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private KeyboardHarness keyboard;

    /**
     * Writes a real 4×4 PNG under the WhatsApp folder plus the given subfolder, creating missing
     * directories. It registers the file with ShadowMediaPlayer as 1000 ms of media with no
     * preparation delay, so the shadow player accepts it as a data source, and returns its path.
     */
    private static String write(String folder, String name) throws Exception {
        File file = new File(WhatsAppFiles.getWhatsAppDir() + folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getPath();
    }

    @Before
    public void setUp() throws Exception {
        keyboard = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // MediaUtils keeps these in static fields, so each test resets them rather than inheriting
        // another test's edit mode or type.
        MediaUtils.isEditMode = false;
        MediaUtils.currentType = GalleryModel.Type.IMAGE;
        // IMG-1, IMG-2 and notes.jpg go in the image folder, IMG-3 in its sent subfolder and VID-1
        // in the video sent subfolder. The tests count three images (IMG-1 to IMG-3), so notes.jpg
        // is the one the loader leaves out.
        write(WhatsAppFiles.imageFolder, "IMG-1.jpg");
        write(WhatsAppFiles.imageFolder, "IMG-2.jpg");
        write(WhatsAppFiles.imageFolder + WhatsAppFiles.sentSubdir, "IMG-3.jpg");
        write(WhatsAppFiles.imageFolder, "notes.jpg");
        write(WhatsAppFiles.videoFolder + WhatsAppFiles.sentSubdir, "VID-1.mp4");
    }

    private static void settle() {
        // Advances the main looper's clock by 500 ms, running every posted task and animation step
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static WhatsAppGalleryLoader loader() {
        return (WhatsAppGalleryLoader) ServiceLocator.getService(ServiceType.SERVICE_WHATSAPP);
    }

    /** Waits, with the main thread idle, for the loader's scan to end off it; then settles. */
    private static void loaded() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds of real time, because the scan runs
        // on another thread that the paused looper does not drive; the assert fails the test if it
        // never ends.
        for (int i = 0; i < 500 && !loader().isLoaded(); i++) {
            Thread.sleep(10);
        }
        assertTrue(loader().isLoaded());
        settle();
    }

    /** The list of the items of the page the pager has scrolled to, or null for an empty page. */
    private static RecyclerView grid(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        settle();
        // Ends a smooth scroll that a tab started: Robolectric draws no frames to end it.
        pager.computeScroll();
        // The page on view is the child whose left edge equals the pager's scroll position; an
        // empty type shows a non-list view there, which is returned as null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            if (view.getLeft() == pager.getScrollX()) {
                return view instanceof RecyclerView ? (RecyclerView) view : null;
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static Intent sentToWhatsApp() {
        // getNextStartedActivity takes the oldest unread started intent off Robolectric's queue,
        // so successive sends are checked one by one, in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        return intent;
    }

    private View popup(int index) {
        // Index 0 is the first popup opened; a viewer or dialog opened from it sits at index 1.
        return ((ViewGroup) keyboard.find(R.id.popup_area)).getChildAt(index);
    }

    private static String sharedName(Intent intent) {
        return ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    @Test
    public void boardListsImagesAndVideosAndSendsATappedOne() throws Exception {
        PanelManager.showBoard(PopupType.BOARD_GALLERY);
        loaded();
        ViewPager pager = keyboard.find(R.id.gallery_viewpager);
        RecyclerView images = grid(pager, 0);
        // Three images are listed, and the third cell is IMG-3 from the sent subfolder, shared as
        // image/jpeg.
        assertEquals(3, images.getAdapter().getItemCount());
        images.getChildAt(2).performClick();
        Intent sent = sentToWhatsApp();
        assertEquals("IMG-3.jpg", sharedName(sent));
        assertEquals("image/jpeg", sent.getType());

        keyboard.find(R.id.tab_video).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(keyboard.find(R.id.tab_video).isSelected());
        grid(pager, 1).getChildAt(0).performClick();
        assertEquals("VID-1.mp4", sharedName(sentToWhatsApp()));

        keyboard.find(R.id.back_to_keyboard).performClick();
        assertNotNull(PanelManager.getBoard(PopupType.BOARD_INPUT));
    }

    @Test
    public void typeWithoutFilesShowsItsEmptyText() throws Exception {
        // With the only video deleted, the video page shows the empty text instead of a list, so
        // grid returns null.
        new File(WhatsAppFiles.getWhatsAppDir() + WhatsAppFiles.videoFolder
                + WhatsAppFiles.sentSubdir, "VID-1.mp4").delete();
        PanelManager.showBoard(PopupType.BOARD_GALLERY);
        loaded();
        ViewPager pager = keyboard.find(R.id.gallery_viewpager);
        assertNull(grid(pager, 1));
        assertEquals("No WhatsApp videos yet",
                ((TextView) pager.findViewById(R.id.empty_content)).getText().toString());
    }

    @Test
    public void popupOpensViewersThatSendAndClose() throws Exception {
        // The index extra opens the popup on page 1, the videos.
        PanelManager.showPopup(PopupType.POPUP_GALLERY, new Intent().putExtra("index", 1));
        loaded();
        ViewPager pages = popup(0).findViewById(R.id.gallery_viewpager);
        assertEquals(1, pages.getCurrentItem());
        // Tapping the second image stacks a viewer popup that starts on that same image, IMG-2.
        grid(pages, 0).getChildAt(1).performClick();
        settle();
        View viewer = popup(1);
        ViewPager images = viewer.findViewById(R.id.gallery_viewpager);
        assertEquals(1, images.getCurrentItem());

        // The controls hide by themselves and come back with a tap.
        View top = viewer.findViewById(R.id.top_container);
        // After 4 s without a touch, the top bar is translated up by its own height, out of view;
        // a tap on the shown page brings it back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(-top.getHeight(), top.getTranslationY(), 0);
        images.getChildAt(images.getCurrentItem()).performClick();
        settle();
        assertEquals(0, top.getTranslationY(), 0);

        viewer.findViewById(R.id.button_send).performClick();
        assertEquals("IMG-2.jpg", sharedName(sentToWhatsApp()));
        // Send sends the image swiped to.
        images.setCurrentItem(0, false);
        viewer.findViewById(R.id.button_send).performClick();
        assertEquals("IMG-1.jpg", sharedName(sentToWhatsApp()));
        // Back in the viewer removes only the viewer, leaving the gallery popup.
        viewer.findViewById(R.id.button_back).performClick();
        settle();
        assertEquals(1, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());

        grid(pages, 1).getChildAt(0).performClick();
        settle();
        popup(1).findViewById(R.id.button_send).performClick();
        assertEquals("VID-1.mp4", sharedName(sentToWhatsApp()));
        // The hardware back key is reported handled and likewise removes just the top popup.
        assertTrue(keyboard.ime.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertEquals(1, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());
    }

    @Test
    public void editModeSelectsItemsUntilClosedOrBack() throws Exception {
        PanelManager.showPopup(PopupType.POPUP_GALLERY);
        loaded();
        View gallery = popup(0);
        RecyclerView images = grid((ViewPager) gallery.findViewById(R.id.gallery_viewpager), 0);
        // A long click enters edit mode and also selects the pressed cell (the export test relies
        // on this); it shows the menu and every cell's selection overlay.
        images.getChildAt(0).performLongClick();
        assertTrue(MediaUtils.isEditMode);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.menu_container).getVisibility());
        assertEquals(View.VISIBLE, images.getChildAt(1).findViewById(R.id.select_container).getVisibility());
        // Clicks toggle selection: cell 0 from the long click, cell 1 on, cell 2 on then off, so
        // two stay selected.
        images.getChildAt(1).performClick();
        images.getChildAt(2).performClick();
        images.getChildAt(2).performClick();
        assertEquals(2, loader().getSelectedCount());

        // Select picks the three images of the shown type, not the video; a second press clears
        // every selection.
        gallery.findViewById(R.id.menu_select).performClick();
        assertEquals(3, loader().getSelectedCount());
        gallery.findViewById(R.id.menu_select).performClick();
        assertEquals(0, loader().getSelectedCount());

        images.getChildAt(0).performLongClick();
        gallery.findViewById(R.id.menu_close).performClick();
        assertFalse(MediaUtils.isEditMode);
        assertEquals(0, loader().getSelectedCount());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.menu_container).getVisibility());

        images.getChildAt(0).performLongClick();
        // The first back only leaves edit mode; the popup stays until the second back.
        keyboard.ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MediaUtils.isEditMode);
        assertEquals(1, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());
        keyboard.ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(0, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());
    }

    @Test
    public void closedPopupLeavesNoCellListening() throws Exception {
        ((ViewGroup) keyboard.find(R.id.menu_root)).getChildAt(1).performClick();
        loaded();
        ViewPager pages = popup(0).findViewById(R.id.gallery_viewpager);
        List<View> cells = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            RecyclerView grid = grid(pages, page);
            for (int i = 0; i < grid.getChildCount(); i++) {
                cells.add(grid.getChildAt(i));
            }
        }
        assertEquals(4, cells.size());
        keyboard.ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(0, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());

        // A cell still registered would show its selection overlay.
        MediaUtils.isEditMode = true;
        EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.POPUP_GALLERY_ENTER_EDIT));
        // All four cells must stay hidden, which shows each one stopped listening when the popup
        // closed.
        for (View cell : cells) {
            assertEquals(View.INVISIBLE, cell.findViewById(R.id.select_container).getVisibility());
        }
    }

    @Test
    public void exportCopiesTheSelectedFilesWithProgress() throws Exception {
        PanelManager.showPopup(PopupType.POPUP_GALLERY);
        loaded();
        View gallery = popup(0);
        // Export with nothing selected only shows a toast; no dialog is stacked on the gallery.
        gallery.findViewById(R.id.menu_export).performClick();
        assertEquals("Select the images and videos to export first", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());

        ViewPager pages = gallery.findViewById(R.id.gallery_viewpager);
        // The long click selects IMG-2 and enters edit mode; a plain click on the video page then
        // adds VID-1.
        grid(pages, 0).getChildAt(1).performLongClick();
        grid(pages, 1).getChildAt(0).performClick();
        gallery.findViewById(R.id.menu_export).performClick();
        View dialog = popup(1);
        TextView content = dialog.findViewById(R.id.alert_content);
        // The copy runs off the main thread, so each round sleeps 10 ms of real time and settles
        // the looper, for up to 500 rounds, until the dialog reads Exported to:.
        for (int i = 0; i < 500 && !content.getText().toString().equals("Exported to:"); i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(WhatsAppFiles.getRootDir(),
                ((TextView) dialog.findViewById(R.id.alert_path)).getText().toString());
        // Only the two selected files are copied, each into the folder for its type.
        assertTrue(new File(WhatsAppFiles.getImageDir(), "IMG-2.jpg").isFile());
        assertTrue(new File(WhatsAppFiles.getVideoDir(), "VID-1.mp4").isFile());
        assertFalse(new File(WhatsAppFiles.getImageDir(), "IMG-1.jpg").exists());
        // The dialog's button closes only the dialog and ends edit mode.
        dialog.findViewById(R.id.action_button).performClick();
        assertEquals(1, ((ViewGroup) keyboard.find(R.id.popup_area)).getChildCount());
        assertFalse(MediaUtils.isEditMode);
    }

    @Test
    public void loaderReadsOnceAndRefreshesHourly() throws Exception {
        PanelManager.showBoard(PopupType.BOARD_GALLERY);
        loaded();
        write(WhatsAppFiles.imageFolder, "IMG-4.jpg");
        // A refresh within an hour of the last load keeps the old list, so IMG-4 is not counted.
        loader().refresh();
        loaded();
        assertEquals(3, loader().getModels(GalleryModel.Type.IMAGE).size());

        // Backdating the private lastLoadTime by 3 600 000 ms, one hour, makes the next refresh
        // rescan and find IMG-4.
        java.lang.reflect.Field lastLoad = WhatsAppGalleryLoader.class.getDeclaredField("lastLoadTime");
        lastLoad.setAccessible(true);
        lastLoad.set(loader(), System.currentTimeMillis() - 3600_000L);
        loader().refresh();
        loaded();
        assertEquals(4, loader().getModels(GalleryModel.Type.IMAGE).size());
    }
}
