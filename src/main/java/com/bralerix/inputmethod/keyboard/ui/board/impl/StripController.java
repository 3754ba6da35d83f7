/*
 * Fills the strip's menu_root with entry views from EntryViewFactory. It binds the switch and
 * paste items to the strip, and a KeyTextMenuItem to the ids of the item_container's children.
 * Each holder it binds is kept in one list, so release can unbind them all. refresh swaps the menu
 * area for the paste container whenever ClipboardUtil reports a new clip.
 */
package com.bralerix.inputmethod.keyboard.ui.board.impl;

import android.view.View;
import android.view.ViewGroup;

import com.bralerix.inputmethod.keyboard.ui.board.base.BoardItemHolder;
import com.bralerix.inputmethod.keyboard.ui.menu.KeyTextMenuItem;
import com.bralerix.inputmethod.keyboard.ui.menu.PasteMenuItem;
import com.bralerix.inputmethod.keyboard.ui.menu.SwitchMenuItem;
import com.bralerix.inputmethod.keyboard.ui.model.EntryModel;
import com.bralerix.inputmethod.keyboard.ui.panel.ClipboardUtil;
import com.bralerix.inputmethod.keyboard.ui.panel.EntryViewFactory;
import com.nirvana.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip above the keyboard: the text keys, the function menu's entries with their switch, and
 * in their place, once for each new clip, the paste suggestion.
 */
public class StripController {
    private final View strip;
    private final List<BoardItemHolder> holders = new ArrayList<>();
    private final PasteMenuItem pasteItem = new PasteMenuItem();

    StripController(View strip) {
        this.strip = strip;
        ViewGroup menuRoot = strip.findViewById(R.id.menu_root);
        for (EntryModel entry : EntryViewFactory.createEntries()) {
            View entryView = EntryViewFactory.createEntryView(entry, strip.getContext());
            menuRoot.addView(entryView);
            holders.add(EntryViewFactory.bindEntry(entryView, entry));
        }
        // Both menu items attach to the strip itself, in one holder, and bind with null data.
        bind(new BoardItemHolder(strip).attachBoard(new SwitchMenuItem()).attachBoard(pasteItem),
                null);
        ArrayList<Integer> textKeys = new ArrayList<>();
        ViewGroup itemContainer = strip.findViewById(R.id.item_container);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // The item gets view ids, not views, as its data.
            textKeys.add(itemContainer.getChildAt(i).getId());
        }
        bind(new BoardItemHolder(itemContainer).attachBoard(new KeyTextMenuItem()), textKeys);
    }

    private void bind(BoardItemHolder holder, Object data) {
        holder.bind(data);
        holders.add(holder);
    }

    /**
     * Offers a clip that the strip has not offered yet; otherwise shows the menu.
     */
    public void refresh() {
        String clip = ClipboardUtil.getNewClip(strip.getContext());
        if (clip != null) {
            // Only a new clip replaces the paste text; otherwise the old text stays in the hidden
            // container.
            pasteItem.showText(clip);
        }
        strip.findViewById(R.id.menu_area).setVisibility(clip == null ? View.VISIBLE : View.GONE);
        strip.findViewById(R.id.paste_container).setVisibility(clip == null ? View.GONE : View.VISIBLE);
    }

    void release() {
        // Holders that are not bound skip their unbind, so calling release twice does nothing
        // more.
        for (BoardItemHolder holder : holders) {
            holder.unbind();
        }
    }
}
