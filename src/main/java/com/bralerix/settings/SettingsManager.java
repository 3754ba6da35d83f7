package com.bralerix.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.bralerix.IMEApplication;

/**
 * Look settings of the keyboard, read from the app's default SharedPreferences.
 */
public final class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(IMEApplication.getInstance());
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * The setting holds the path of an image file.
     *
     * @throws Resources.NotFoundException when nothing is stored or the file does not decode
     */
    public Drawable getDrawable(String key) {
        String path = prefs().getString(key, null);
        Drawable drawable = path == null ? null : Drawable.createFromPath(path);
        if (drawable == null) {
            throw new Resources.NotFoundException("No drawable stored under " + key);
        }
        return drawable;
    }
}
