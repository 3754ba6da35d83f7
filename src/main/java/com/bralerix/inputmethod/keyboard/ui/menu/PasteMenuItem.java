/*
 * Paste-suggestion item that shows clipboard text and types it on tap. showText stores the text
 * and the time it was shown, fills the content view and reports the clip as shown; a click posts
 * the stored text as typed text, logs the paste with that shown time, and refreshes the input
 * board's strip. bindEntry only styles the views with colors from settings and installs the click
 * handler.
 */
package com.bralerix.inputmethod.keyboard.ui.menu;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.inputmethod.pinyin.PinyinEngine;
import com.nirvana.wa.keyboard.R;
import com.bralerix.analytics.AnalyticsTracker;
import com.bralerix.settings.SettingsManager;
import com.bralerix.utils.ErrorLogger;
import com.bralerix.inputmethod.keyboard.ui.popup.PopupType;
import com.bralerix.inputmethod.keyboard.ui.board.impl.InputBoardPanel;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.ClipboardUtil;
import com.bralerix.inputmethod.keyboard.ui.panel.PanelManager;

import org.greenrobot.eventbus.EventBus;

public class PasteMenuItem extends MenuItemBase {
    private String text;
    /**
     * Set by showText from the elapsed-realtime clock, which wall-clock changes don't move; read
     * on click.
     */
    private long startTime;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.KEYBOARD_CODE_TEXT, text));
            AnalyticsTracker.getInstance().logPaste();
            ClipboardUtil.onPasteClicked(v.getContext(), text, startTime);
            InputBoardPanel board = (InputBoardPanel) PanelManager.getBoard(PopupType.BOARD_INPUT);
            // A null board is skipped, so the paste still goes through when the input board isn't
            // available.
            if (board != null) board.getStripController().refresh();
        }
    };

    @Override
    public void bindEntry(EntryModel entry) {
        // A missing setting gives 0, which as a color int is fully transparent.
        int colorAutoCorrect = SettingsManager.getInstance().getInt("colorAutoCorrect", 0);
        int colorSuggested = SettingsManager.getInstance().getInt("colorSuggested", 0);
        boardHelper.id(R.id.paste_button).setTextColor(colorAutoCorrect);
        boardHelper.id(R.id.paste_button).setTypeface(Typeface.DEFAULT_BOLD);
        boardHelper.id(R.id.paste_button).setOnClickListener(clickListener);
        boardHelper.id(R.id.paste_content).setTextColor(colorSuggested);
    }

    public void showText(String text) {
        // With Chinese active, the pinyin candidates and composing text are hidden while the paste
        // text is shown.
        if (PanelManager.isCurrentLanguage("zh")) {
            PinyinEngine.getInstance().setCandidatesVisible(false);
            PinyinEngine.getInstance().setComposingVisible(false);
        }
        startTime = SystemClock.elapsedRealtime();
        this.text = text;
        try {
            boardHelper.id(R.id.paste_content).setText(this.text);
        } catch (Exception e) {
            boardHelper.id(R.id.paste_content).getTextView().setEllipsize(TextUtils.TruncateAt.END);
            boardHelper.id(R.id.paste_content).setText(this.text);
            ErrorLogger.logException("copy paste ellipsize middle bug", e);
        }
        ClipboardUtil.onClipShown(view.getContext(), text);
    }
}
