/*
 * Keeps the whole keyboard panel in static fields, so there is one panel per process and
 * createPanel must run before any board or popup method. The board area holds a single board:
 * showBoard tears the previous one down and inflates the new one. Popups are kept in a
 * LinkedHashMap in the order they were first shown; the last entry counts as the top for Back.
 * Starting or finishing input closes every popup and returns to the input board.
 */
package com.bralerix.inputmethod.keyboard.ui.panel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.android.inputmethod.latin.RuntimeSettings;
import com.bralerix.IMEApplication;
import com.bralerix.inputmethod.keyboard.KeyInfo;
import com.bralerix.inputmethod.keyboard.ui.board.base.BaseBoard;
import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.board.fun.FunPanelBoard;
import com.bralerix.inputmethod.keyboard.ui.board.impl.InputBoardPanel;
import com.bralerix.inputmethod.keyboard.ui.popup.GalleryPopup;
import com.bralerix.inputmethod.keyboard.ui.popup.ImagePopup;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.popup.VideoPopup;
import com.bralerix.inputmethod.keyboard.ui.popup.WhatsAppExportPopup;
import com.bralerix.inputmethod.keyboard.ui.popup.base.PopupBase;
import com.bralerix.inputmethod.keyboard.ui.whatsapp.BackgroundBoard;
import com.bralerix.inputmethod.keyboard.ui.whatsapp.GalleryBoard;
import com.nirvana.wa.keyboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The keyboard panel: a background, a board area that shows one board (PopupType.BOARD_*) at a
 * time, and popups (PopupType.POPUP_*) over them, the last shown on top.
 */
public final class PanelManager {
    private static Context context;
    private static View rootView;
    private static ViewGroup boardArea;
    private static ViewGroup popupArea;
    private static KeyInfo currentKeyInfo;

    private static PopupType boardType;
    private static BaseBoard board;
    private static BoardItemHolder boardHolder;

    /**
     * Insertion order is what handleBack treats as stacking order; showing an already open popup
     * again does not move it to the top.
     */
    private static final LinkedHashMap<PopupType, PopupBase> popups = new LinkedHashMap<>();
    private static final Map<PopupType, View> popupViews = new HashMap<>();

    /**
     * Builds the panel of the input method's window, in place of any earlier one.
     */
    public static View createPanel(Context context) {
        // Popups and the board are torn down while the old views are still referenced, before
        // those references are replaced by the new panel's views.
        hidePopups();
        hideBoard();
        PanelManager.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.keyboard_panel, null);
        boardArea = rootView.findViewById(R.id.board_area);
        popupArea = rootView.findViewById(R.id.popup_area);
        // The background board is bound once to the root view and is not stored, so showBoard and
        // hideBoard never replace it.
        new BoardItemHolder(rootView).attachBoard(new BackgroundBoard()).bind(null);
        return rootView;
    }

    /**
     * A new editor: popups close and the input board shows the keyboard for that editor.
     */
    public static void startInput(EditorInfo editorInfo) {
        currentKeyInfo = KeyInfo.forEditor(editorInfo);
        hidePopups();
        // showBoard(BOARD_INPUT) always creates an InputBoardPanel, which makes the cast on the
        // next line hold.
        showBoard(PopupType.BOARD_INPUT);
        ((InputBoardPanel) board).getStripController().refresh();
    }

    /**
     * The input view finishes: popups close and the input board shows again.
     */
    public static void finishInput() {
        hidePopups();
        showBoard(PopupType.BOARD_INPUT);
    }

    private static void hidePopups() {
        // The key set is copied first because hidePopup removes entries from the map while the
        // loop runs.
        for (PopupType type : new ArrayList<>(popups.keySet())) {
            hidePopup(type);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static View getRootView() {
        return rootView;
    }

    public static int getScreenWidth() {
        return IMEApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(IMEApplication.getInstance(), text, duration).show();
    }

    public static boolean isCurrentLanguage(String language) {
        return language.equals(RuntimeSettings.getInstance().getCurrentLocale().getLanguage());
    }

    public static KeyInfo getCurrentKeyInfo() {
        return currentKeyInfo;
    }

    /**
     * The board of that type while it is shown, else null.
     */
    public static BaseBoard getBoard(PopupType type) {
        // Callers get null for any board not currently shown, so they cannot keep working with a
        // board that has been torn down.
        return type == boardType ? board : null;
    }

    /**
     * Shows the board in the board area, in place of the one shown before.
     */
    public static void showBoard(PopupType type) {
        hideBoard();
        int layoutId;
        if (type == PopupType.BOARD_GALLERY) {
            board = new GalleryBoard();
            layoutId = R.layout.board_whatsapp_gallery;
        } else if (type == PopupType.BOARD_FUN) {
            board = new FunPanelBoard();
            layoutId = R.layout.board_fun;
        } else {
            board = new InputBoardPanel();
            layoutId = R.layout.board_input;
        }
        boardType = type;
        // Inflated against boardArea to get its layout params, but attached only by the explicit
        // addView on the next line.
        View view = LayoutInflater.from(context).inflate(layoutId, boardArea, false);
        boardArea.addView(view);
        boardHolder = new BoardItemHolder(view).attachBoard(board);
        boardHolder.bind(null);
    }

    private static void hideBoard() {
        if (board != null) {
            board.onHide();
            boardHolder.unbind();
            boardArea.removeAllViews();
            board = null;
            boardType = null;
        }
    }

    public static void showPopup(PopupType type) {
        showPopup(type, null);
    }

    /**
     * Shows the popup with these arguments; a popup already shown gets them as new arguments.
     */
    public static void showPopup(PopupType type, Intent args) {
        // A popup already shown is reused: it gets the new arguments and is shown again with a
        // fresh auto-hide timer, without creating another view.
        PopupBase popup = popups.get(type);
        if (popup != null) {
            popup.onNewArguments(args);
            popup.onShow();
            // The running timer is cancelled before a new one is scheduled, so re-showing a popup
            // restarts its auto-hide delay.
            popup.cancelAutoHide();
            popup.scheduleAutoHide();
            return;
        }
        if (type == PopupType.POPUP_GALLERY) {
            popup = new GalleryPopup();
        } else if (type == PopupType.POPUP_IMAGE) {
            popup = new ImagePopup();
        } else if (type == PopupType.POPUP_VIDEO) {
            popup = new VideoPopup();
        } else {
            // Every popup type other than gallery, image and video falls back to the WhatsApp
            // export popup.
            popup = new WhatsAppExportPopup();
        }
        // Arguments are read before the view is created, so onCreateView can use them.
        popup.onReadArguments(args);
        View view = popup.onCreateView(popupArea);
        popupArea.addView(view);
        // The popup is registered only after its view has been added, so hidePopup can always find
        // the view to remove.
        popups.put(type, popup);
        popupViews.put(type, view);
        popup.onShow();
        popup.scheduleAutoHide();
    }

    public static void hidePopup(PopupType type) {
        PopupBase popup = popups.remove(type);
        if (popup != null) {
            // The auto-hide timer is cancelled first so it cannot fire for a popup that is already
            // removed; unknown types are ignored.
            popup.cancelAutoHide();
            popupArea.removeView(popupViews.remove(type));
            popup.release();
        }
    }

    /**
     * Back goes to the topmost popup: it handles Back itself, or is closed if dismissible.
     *
     * @return whether Back was used
     */
    public static boolean handleBack() {
        List<PopupType> shown = new ArrayList<>(popups.keySet());
        if (shown.isEmpty()) {
            return false;
        }
        // The last key is the most recently first-shown popup, so Back reaches only that popup
        // even when others are open.
        PopupType top = shown.get(shown.size() - 1);
        if (popups.get(top).onBackPressed()) {
            return true;
        }
        if (popups.get(top).isDismissible()) {
            hidePopup(top);
            return true;
        }
        return false;
    }
}
