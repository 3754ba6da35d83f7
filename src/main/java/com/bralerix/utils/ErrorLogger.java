package com.bralerix.utils;

import android.util.Log;

/**
 * Reports caught errors to the Android log under the tag "ErrorLogger".
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logException(String message, Exception e) {
        Log.e(TAG, message, e);
    }

    public static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
