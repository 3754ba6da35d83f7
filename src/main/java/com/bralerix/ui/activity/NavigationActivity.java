/*
 * Shows a screen that only inflates activity_navigation. newIntent builds the explicit intent that
 * starts it and records where it was opened from.
 */
package com.bralerix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nirvana.wa.keyboard.R;

/**
 * The app's own screen.
 */
public class NavigationActivity extends Activity {

    /**
     * @param from where the screen is opened from
     */
    public static Intent newIntent(Context context, String from) {
        // The origin goes into the string extra "from"; onCreate here does not read it.
        return new Intent(context, NavigationActivity.class).putExtra("from", from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
    }
}
