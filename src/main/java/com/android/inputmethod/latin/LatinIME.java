/*
 * Runs the input method service. It takes its input view from PanelManager and tells PanelManager
 * and KeyboardShowTracker when an editor's input starts and ends. It turns key codes and text into
 * InputConnection calls. Text posted on the EventBus as a KEYBOARD_CODE_TEXT event goes through
 * onCodeInput, the same path as a typed key. The static instance is set in onCreate, so
 * getInstance returns null until the service has been created.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.keyboardstats.KeyboardShowTracker;
import com.bralerix.inputmethod.keyboard.key.KeyboardKey;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.BreakIterator;

/**
 * The input method: its input view is the keyboard panel that PanelManager builds, and it types
 * what the panel's keys and menus send into the editor.
 */
public class LatinIME extends InputMethodService {
    private static LatinIME instance;

    public static LatinIME getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registration lets onMessageEvent receive FunTabEvents. It is undone in onDestroy before
        // super, so the bus stops delivering to the service before it goes away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        return PanelManager.createPanel(this);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        PanelManager.startInput(editorInfo);
        KeyboardShowTracker.onKeyboardShown();
        // Posted after PanelManager.startInput, so listeners of the refresh event run once the
        // panel already has the new EditorInfo.
        EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.KEYBOARD_REFRESH));
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        KeyboardShowTracker.onKeyboardHidden();
        PanelManager.finishInput();
        super.onFinishInputView(finishingInput);
    }

    /**
     * Back closes the topmost popup of the panel before it hides the keyboard.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while the keyboard shows, and only when the panel had a popup to close. Otherwise
        // the default handling runs and hides the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInputViewShown() && PanelManager.handleBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunTabEvent event) {
        if (event.type == FunTabEvent.EventType.KEYBOARD_CODE_TEXT) {
            // The event's data is cast to String; any other event type is ignored here.
            onCodeInput(KeyboardKey.CODE_OUTPUT_TEXT, (String) event.data);
        }
    }

    /**
     * Types a key into the editor: its text when it has one, else what its code does.
     */
    public void onCodeInput(int code, String outputText) {
        InputConnection ic = getCurrentInputConnection();
        // Null when no editor is bound, and then nothing is typed.
        if (ic == null) {
            return;
        }
        if (outputText != null) {
            ic.commitText(outputText, 1);
        } else if (code == KeyboardKey.CODE_DELETE) {
            // The last character as the user sees it: a surrogate pair, or a letter with its marks.
            BreakIterator chars = BreakIterator.getCharacterInstance();
            // Only the last 32 chars are read. For "ae" followed by a combining acute accent,
            // last() is 3 and previous() is 1, so 2 chars are deleted. Empty text gives DONE from
            // previous(), so nothing is deleted.
            CharSequence before = ic.getTextBeforeCursor(32, 0);
            chars.setText(before == null ? "" : before.toString());
            int end = chars.last();
            int start = chars.previous();
            if (start != BreakIterator.DONE) {
                ic.deleteSurroundingText(end - start, 0);
            }
        } else if (code == KeyboardKey.CODE_ENTER) {
            // IME_MASK_ACTION picks the action from imeOptions. IME_ACTION_UNSPECIFIED (0) and
            // IME_ACTION_NONE (1) are not above NONE, so they commit a newline, as does any action
            // with IME_FLAG_NO_ENTER_ACTION set.
            int action = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
            if (action > EditorInfo.IME_ACTION_NONE && (getCurrentInputEditorInfo().imeOptions
                    & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
                ic.performEditorAction(action);
            } else {
                ic.commitText("\n", 1);
            }
        } else if (code == KeyboardKey.CODE_FUN) {
            PanelManager.showBoard(PopupType.BOARD_FUN);
        } else if (code >= 0) {
            // Character.toChars gives a surrogate pair for codes above 0xFFFF. Negative codes not
            // matched above type nothing.
            ic.commitText(new String(Character.toChars(code)), 1);
        }
    }
}
