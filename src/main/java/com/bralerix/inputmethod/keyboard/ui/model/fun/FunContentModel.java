/*
 * Serves the category pages of one fun type to a caller that first fetches categories and then the
 * items of each category. Subclasses supply the category list, the non-recent items, the item view
 * type and the send action. This base class turns raw data items into clickable FunItemModels
 * through toItems and reports results through deliver. It also keeps the recent list as a JSON
 * array in default shared preferences, one key per type, which addRecent updates after each send.
 * EventSender logs page events under the type's name and forwards some of them to the tracker.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bralerix.IMEApplication;
import com.bralerix.analytics.EventParams;
import com.bralerix.inputmethod.keyboard.ui.stats.FunTracker;
import com.bralerix.inputmethod.logging.EventLogger;
import com.nirvana.wa.keyboard.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fetches the categories and items of one fun type. Page 0 is the recent category: the items the
 * user sent, the last first, kept in preferences.
 */
public abstract class FunContentModel extends FunModel {
    private static final String RECENT_KEY = "recent";
    /**
     * Caps the stored recent list; addRecent drops the oldest entries beyond this count.
     */
    private static final int RECENT_MAX = 24;

    /** Null for a type that no tracker follows. */
    protected final FunTracker tracker;
    /**
     * An inner class instance, so it can reach this model's tracker and type name.
     */
    private final EventSender eventSender = new EventSender();

    protected FunContentModel(FunType funType, int resourceId, FunTracker tracker) {
        super(funType, resourceId);
        this.tracker = tracker;
    }

    public EventSender getEventSender() {
        return eventSender;
    }

    public FunTracker getTracker() {
        return tracker;
    }

    public abstract void fetchCategories(OnFetchCategoriesFinishListener listener);

    public void cancelFetchCategories() {
    }

    public void fetchItems(FunCategoryModel category, OnItemFetchedListener listener) {
        // The recent category is identified by key only, so any category built with the "recent"
        // key reads from preferences rather than the subclass.
        if (RECENT_KEY.equals(category.getKey())) {
            fetchRecentData(category, listener);
        } else {
            fetchCategoryItems(category, listener, false);
        }
    }

    /**
     * Fetches the items again, past any cache.
     */
    public void refreshItems(FunCategoryModel category, OnItemFetchedListener listener) {
        if (RECENT_KEY.equals(category.getKey())) {
            fetchRecentData(category, listener);
        } else {
            fetchCategoryItems(category, listener, true);
        }
    }

    public void fetchRecentData(FunCategoryModel category, OnItemFetchedListener listener) {
        // Position 0 is passed because createRecentCategory is always added first by both
        // subclasses, so recent taps are tracked as category 0.
        deliver(toItems(loadRecent(), 0, RECENT_KEY), listener);
    }

    protected abstract void fetchCategoryItems(FunCategoryModel category,
            OnItemFetchedListener listener, boolean refresh);

    /**
     * The item view type of one item of the category at that position.
     */
    protected abstract int getItemType(FunItemModel.DataItem item, int categoryPosition);

    /**
     * Sends a tapped item to the editor.
     */
    protected abstract void send(Context context, FunItemModel item);

    /**
     * RES_IMAGE with a null tab text: the tab shows only the recent drawable.
     */
    protected static FunCategoryModel createRecentCategory(int columns) {
        return new FunCategoryModel(RECENT_KEY, FunCategoryModel.CategoryType.RES_IMAGE, null,
                R.drawable.fun_tab_recent, columns);
    }

    /**
     * An empty list goes to onResultEmpty instead of onFetchFinish, so onFetchFinish always
     * receives at least one item.
     */
    protected static void deliver(List<FunItemModel> items, OnItemFetchedListener listener) {
        if (items.isEmpty()) {
            listener.onResultEmpty();
        } else {
            listener.onFetchFinish(items);
        }
    }

    /**
     * Items whose taps are tracked as clicks of the category and send them.
     */
    protected List<FunItemModel> toItems(List<FunItemModel.DataItem> data,
            final int categoryPosition, final String categoryKey) {
        // One listener is shared by every item of the call, and it carries the category's position
        // and key for tracking.
        FunItemModel.OnItemClickListener listener = new FunItemModel.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FunItemModel item) {
                if (tracker != null) {
                    tracker.onItemEvent(categoryPosition, categoryKey, true);
                }
                send(view.getContext(), item);
            }

            @Override
            public boolean onItemLongClick(View view, int position, FunItemModel item) {
                // Returning false leaves a long press unconsumed, so long presses have no
                // fun-specific action.
                return false;
            }
        };
        List<FunItemModel> items = new ArrayList<>();
        for (FunItemModel.DataItem item : data) {
            items.add(new FunItemModel(getItemType(item, categoryPosition), item, listener));
        }
        return items;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(IMEApplication.getInstance());
    }

    /**
     * "emoji", "gif" or "emoticon".
     */
    private String typeName() {
        // The enum name minus its prefix, lower-cased with Locale.ROOT so the result does not
        // depend on the device language; FUN_TYPE_GIF gives "gif".
        return getFunType().name().replace("FUN_TYPE_", "").toLowerCase(Locale.ROOT);
    }

    private String recentPreference() {
        return "recent_" + typeName();
    }

    private List<FunItemModel.DataItem> loadRecent() {
        List<FunItemModel.DataItem> recent = new ArrayList<>();
        try {
            // A missing preference parses as an empty array, so a type with no history yields an
            // empty list and the recent page reports onResultEmpty.
            JSONArray array = new JSONArray(prefs().getString(recentPreference(), "[]"));
            for (int i = 0; i < array.length(); i++) {
                recent.add(new FunItemModel.DataItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // On unreadable JSON the stored value is removed, so the next load starts from an
            // empty history; items parsed before the error are still returned.
            prefs().edit().remove(recentPreference()).apply();
        }
        return recent;
    }

    /**
     * Puts the item first in the recent category, once.
     */
    protected void addRecent(FunItemModel.DataItem item) {
        // The new item goes in first, so it becomes index 0, with older items following in their
        // previous order.
        JSONArray array = new JSONArray().put(item.json);
        for (FunItemModel.DataItem old : loadRecent()) {
            // Items are compared by their JSON text, so an earlier copy of the same item is
            // skipped instead of repeated. For example, with 24 stored items and a new one, the
            // result is the new item plus the 23 most recent old ones.
            if (array.length() < RECENT_MAX && !old.json.toString().equals(item.json.toString())) {
                array.put(old.json);
            }
        }
        prefs().edit().putString(recentPreference(), array.toString()).apply();
    }

    /**
     * Logs the pages' events under "fun_&lt;type&gt;" and feeds them to the type's tracker.
     */
    public class EventSender {
        private void log(String action, int position, String key) {
            EventParams.Builder params = EventParams.create();
            // A negative position, which the methods below pass as -1, leaves the "i" parameter
            // out.
            if (position >= 0) {
                params.put("i", String.valueOf(position));
            }
            if (key != null) {
                params.put("key", key);
            }
            EventLogger.logEvent(IMEApplication.getInstance(),
                    "fun_" + typeName(), action, "item", params);
        }

        /**
         * @param restored whether the selection restores an earlier one, not the user's move
         */
        public void sendPageSelect(int position, String key, boolean restored) {
            log("page_select", position, key);
            // Restored selections are still logged but are not counted by the tracker, so only the
            // user's own page changes are tracked.
            if (tracker != null && !restored) {
                tracker.onItemEvent(position, key, false);
            }
        }

        public void sendPageLeave(int position) {
            log("page_leave", position, null);
        }

        public void sendPageLoad(int position, String key) {
            log("page_load", position, key);
        }

        public void sendRefresh() {
            log("refresh", -1, null);
        }

        public void sendHide() {
            log("hide", -1, null);
            // Hiding the panel ends the tracker's session for this type.
            if (tracker != null) {
                tracker.onFinish();
            }
        }
    }

    public interface OnFetchCategoriesFinishListener {
        void onFetchCategoryFinish(List<FunCategoryModel> categoryList);

        void onFetchCategoryError();
    }

    public interface OnItemFetchedListener {
        void onFetchError();

        void onFetchFinish(List<FunItemModel> dataList);

        void onResultEmpty();
    }
}
