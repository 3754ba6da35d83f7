package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.view.View;

import org.json.JSONObject;

/**
 * One item of a fun page. dataType picks the item view (FunAdapter): 1 text, 2 image, 3 icon,
 * 4 emoji, 5 GIF, 6 GIF preview, 7 special text on a row of its own.
 */
public class FunItemModel {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_ICON = 3;
    public static final int TYPE_TEXT_SIZE = 4;
    public static final int TYPE_GIF = 5;
    public static final int TYPE_GIF_PREVIEW = 6;
    public static final int TYPE_SPECIAL_TEXT = 7;

    public final int dataType;
    public final DataItem dataItem;
    private final OnItemClickListener onClickListener;

    public FunItemModel(int dataType, DataItem dataItem, OnItemClickListener onClickListener) {
        this.dataType = dataType;
        this.dataItem = dataItem;
        this.onClickListener = onClickListener;
    }

    public OnItemClickListener getOnClickListener() {
        return onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FunItemModel item);

        boolean onItemLongClick(View view, int position, FunItemModel item);
    }

    /**
     * What an item holds: "text" to type, or a GIF's "url", "preview" and "md5" checksum, or an
     * "icon" drawable name.
     */
    public static class DataItem {
        final JSONObject json;

        public DataItem(JSONObject json) {
            this.json = json;
        }

        public String getString() {
            return json.optString("text");
        }

        public String get(String key) {
            return json.optString(key, null);
        }
    }
}
