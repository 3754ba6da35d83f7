package com.bralerix.inputmethod.keyboard.ui.model;

import android.graphics.Bitmap;

import com.nirvana.wa.keyboard.R;

/**
 * One image or video of the WhatsApp gallery.
 */
public class GalleryModel {
    /**
     * The gallery's pages and tabs follow this order.
     */
    public enum Type {
        IMAGE(R.drawable.ic_gallery_tab_image),
        VIDEO(R.drawable.ic_gallery_tab_video);

        private final int iconId;

        Type(int iconId) {
            this.iconId = iconId;
        }

        public int getIconId() {
            return iconId;
        }
    }

    public String filePath;
    public String name;
    public Bitmap thumbnail;
    public Type type;
    /** The position in the list of its type. */
    public int index;
    public boolean isSelect;
}
