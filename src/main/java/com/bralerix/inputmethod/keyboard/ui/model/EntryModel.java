/*
 * Immutable value for one function-menu entry, holding its action type, icon resource and optional
 * argument, all fixed at construction and read back through getters.
 */
package com.bralerix.inputmethod.keyboard.ui.model;

/**
 * One entry of the function menu: what it does, its icon and an optional argument.
 */
public class EntryModel {
    public enum EntryType {
        MENU_SEND,
        MENU_GALLERY_IMAGE,
        MENU_RESIZE,
        MENU_SETTING,
        MENU_RATE,
        MENU_VOICE
    }

    private final EntryType entryType;
    private final int resourceId;
    private final Object arg;

    /**
     * The two-argument form leaves arg null, so any caller of getArg must handle an entry that has
     * no argument.
     */
    public EntryModel(EntryType entryType, int resourceId) {
        this(entryType, resourceId, null);
    }

    public EntryModel(EntryType entryType, int resourceId, Object arg) {
        this.entryType = entryType;
        this.resourceId = resourceId;
        this.arg = arg;
    }

    public EntryType entryType() {
        return entryType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Object getArg() {
        return arg;
    }
}
