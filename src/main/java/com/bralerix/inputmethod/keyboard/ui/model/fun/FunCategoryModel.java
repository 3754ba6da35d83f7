package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bralerix.inputmethod.keyboard.ui.adapter.FunAdapter;

import java.util.List;

/**
 * One category of fun items: its tab and its page.
 */
public class FunCategoryModel {
    /**
     * How the tab shows: text, an image from a URL, a drawable, or an emoji drawn as an image.
     */
    public enum CategoryType {
        TEXT, URL_IMAGE, RES_IMAGE, EMOJI_IMAGE
    }

    private final String key;
    private final CategoryType categoryType;
    /** The tab's text, emoji or image URL. */
    public final String tab;
    /** The tab's drawable, for RES_IMAGE. */
    public final int tabIcon;
    private final int columns;
    private FunAdapter adapter;

    public FunCategoryModel(String key, CategoryType categoryType, String tab, int tabIcon,
            int columns) {
        this.key = key;
        this.categoryType = categoryType;
        this.tab = tab;
        this.tabIcon = tabIcon;
        this.columns = columns;
    }

    public String getKey() {
        return key;
    }

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public FunAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FunAdapter();
        }
        return adapter;
    }

    /**
     * A grid of the category's columns, where special text takes a whole row.
     */
    public RecyclerView.LayoutManager getLayoutManager(Context context,
            final List<FunItemModel> items) {
        GridLayoutManager manager = new GridLayoutManager(context, columns);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).dataType == FunItemModel.TYPE_SPECIAL_TEXT ? columns : 1;
            }
        });
        return manager;
    }
}
