/*
 * Reads a bundled UTF-8 text asset once, on the first category fetch, and keeps the category list
 * and each category's items in memory. A recent category always comes first. Items come straight
 * from that memory with no network and no refresh step. Emoji and emoticons differ in grid width
 * and item view type. A tapped item is posted on the EventBus to be typed, stored as recent and,
 * for emoticons, reported to the tracker.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.Context;

import com.bralerix.IMEApplication;
import com.bralerix.inputmethod.keyboard.ui.common.FunTabEvent;
import com.bralerix.inputmethod.keyboard.ui.panel.FunViewFactory;
import com.bralerix.inputmethod.keyboard.ui.stats.EmoticonTracker;
import com.bralerix.inputmethod.keyboard.ui.stats.FunTracker;
import com.bralerix.utils.ErrorLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Emoji or emoticons that ship with the app in an asset: a category a line, its key, its tab and
 * its items, separated by tabs. A tapped item is typed.
 */
class LocalFunContentModel extends FunContentModel {
    /** An emoticon longer than this takes a row of its own. */
    private static final int SPECIAL_TEXT_LENGTH = 12;

    private final String asset;
    private final FunCategoryModel.CategoryType tabType;
    private List<FunCategoryModel> categories;
    private final Map<String, List<FunItemModel.DataItem>> items = new HashMap<>();

    LocalFunContentModel(FunType funType, int resourceId, String asset,
            FunCategoryModel.CategoryType tabType, FunTracker tracker) {
        super(funType, resourceId, tracker);
        this.asset = asset;
        this.tabType = tabType;
    }

    private boolean isEmoji() {
        return getFunType() == FunType.FUN_TYPE_EMOJI;
    }

    @Override
    public void fetchCategories(OnFetchCategoriesFinishListener listener) {
        // Categories load only once per model instance; after a failed load they stay null, so the
        // next fetch tries the asset again.
        if (categories == null) {
            try {
                categories = load();
            } catch (IOException | JSONException e) {
                ErrorLogger.logException("fun content not read: " + asset, e);
                // The error is reported and the method returns, so onFetchCategoryFinish is never
                // called with a null list.
                listener.onFetchCategoryError();
                return;
            }
        }
        listener.onFetchCategoryFinish(categories);
    }

    private List<FunCategoryModel> load() throws IOException, JSONException {
        // Emoticon pages use 3 columns; emoji use the count from FunViewFactory.
        int columns = isEmoji() ? FunViewFactory.getColumnCount() : 3;
        List<FunCategoryModel> list = new ArrayList<>();
        list.add(createRecentCategory(columns));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                IMEApplication.getInstance().getAssets().open(asset), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line of key, tab and then items, separated by tabs; for example "k\t☺\ta\tb"
                // gives key "k", tab "☺" and two text items "a" and "b".
                String[] fields = line.split("\t");
                List<FunItemModel.DataItem> data = new ArrayList<>();
                for (int i = 2; i < fields.length; i++) {
                    data.add(new FunItemModel.DataItem(new JSONObject().put("text", fields[i])));
                }
                // Items are kept by key, so two lines with the same key show two tabs that both
                // list the items of the later line.
                items.put(fields[0], data);
                list.add(new FunCategoryModel(fields[0], tabType, fields[1], 0, columns));
            }
        }
        return list;
    }

    @Override
    protected void fetchCategoryItems(FunCategoryModel category, OnItemFetchedListener listener,
            boolean refresh) {
        // The refresh flag has no effect here, since the items are already in memory.
        deliver(toItems(items.get(category.getKey()), categories.indexOf(category),
                category.getKey()), listener);
    }

    @Override
    protected int getItemType(FunItemModel.DataItem item, int categoryPosition) {
        if (isEmoji()) {
            return FunItemModel.TYPE_TEXT_SIZE;
        }
        // length counts UTF-16 chars, so a 13-char emoticon gets TYPE_SPECIAL_TEXT and spans the
        // whole row of 3 columns, while one of exactly 12 chars stays TYPE_TEXT.
        return item.getString().length() > SPECIAL_TEXT_LENGTH
                ? FunItemModel.TYPE_SPECIAL_TEXT : FunItemModel.TYPE_TEXT;
    }

    @Override
    protected void send(Context context, FunItemModel item) {
        EventBus.getDefault().post(new FunTabEvent(FunTabEvent.EventType.KEYBOARD_CODE_TEXT,
                item.dataItem.getString()));
        // Recorded as recent right after posting, so it appears first on the recent page the next
        // time it loads.
        addRecent(item.dataItem);
        if (tracker instanceof EmoticonTracker) {
            ((EmoticonTracker) tracker).trackSend(item);
        }
    }
}
