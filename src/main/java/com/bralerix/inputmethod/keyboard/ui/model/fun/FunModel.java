/*
 * Describes one fun type together with the icon of its bottom button. FunModelBuilder is the way
 * to create one: set the icon, then call build. Build returns a FunContentModel subclass that
 * fetches content for that type, so callers can cast the result to load categories and items.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import com.bralerix.inputmethod.keyboard.ui.stats.EmojiTracker;
import com.bralerix.inputmethod.keyboard.ui.stats.EmoticonTracker;

/**
 * One kind of fun content, with the icon of its bottom button.
 */
public class FunModel {
    public enum FunType {
        FUN_TYPE_EMOJI, FUN_TYPE_GIF, FUN_TYPE_EMOTICON
    }

    private final FunType funType;
    private final int resourceId;

    protected FunModel(FunType funType, int resourceId) {
        this.funType = funType;
        this.resourceId = resourceId;
    }

    public FunType getFunType() {
        return funType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public static class FunModelBuilder {
        private final FunType funType;
        /**
         * Stays 0 if setResourceId is not called before build.
         */
        private int resourceId;

        public FunModelBuilder(FunType funType) {
            this.funType = funType;
        }

        public FunModelBuilder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        /**
         * Each type gets the content model that fetches its content.
         */
        public FunModel build() {
            switch (funType) {
                case FUN_TYPE_EMOJI:
                    // Emoji read their categories from a bundled asset, show emoji tabs and are
                    // counted by an EmojiTracker.
                    return new LocalFunContentModel(funType, resourceId, "fun/emoji.txt",
                            FunCategoryModel.CategoryType.EMOJI_IMAGE, new EmojiTracker());
                case FUN_TYPE_EMOTICON:
                    return new LocalFunContentModel(funType, resourceId, "fun/emoticon.txt",
                            FunCategoryModel.CategoryType.TEXT, new EmoticonTracker());
                // Any type other than emoji and emoticon, which here can only be FUN_TYPE_GIF, is
                // served from the network with no tracker.
                default:
                    return new GifContentModel(funType, resourceId);
            }
        }
    }
}
