package com.bralerix.ui.activity;

import android.app.Activity;

import com.bralerix.inputmethod.logging.EventLogger;

/**
 * Base of the screens that share content to another app and close when done.
 */
public abstract class BaseActivity extends Activity {
    /**
     * The name under which this screen's shares are logged.
     */
    public abstract String getShareName();

    protected void finishShare() {
        EventLogger.logEvent(this, "share", getShareName(), "finish");
        finish();
    }
}
