package com.android.inputmethod.core.jni;

/**
 * Whether the native dictionary library could be loaded. The app ships none, so the Java code
 * paths run.
 */
public final class NativeSupport {
    private static final boolean enabled = load();

    private static boolean load() {
        try {
            System.loadLibrary("jni_latinime");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
