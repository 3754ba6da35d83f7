/*
 * Returns the label string resource id declared for an activity class of this package, found
 * through the package manager; if the activity is not found, or has no declared label resource,
 * the result is 0.
 */
package com.android.inputmethod.latin.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public final class ActivityLabelUtils {

    /**
     * @param cls this is needed to be converted to ComponentName 
     */
    public static int getActivityLabelRes(Context context, final Class<? extends Activity> cls) {
        ComponentName cn = new ComponentName(context, cls);
        try {
            ActivityInfo ai = context.getPackageManager().getActivityInfo(cn, 0);
            return ai == null ? 0 : ai.labelRes;
        } catch (PackageManager.NameNotFoundException nfe) {
            return 0;
        }
    }
}
